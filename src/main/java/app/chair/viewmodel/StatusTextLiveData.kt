package app.chair.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * Holds programKind for ChairDataRepository; it starts with no value.
 */
class StatusTextLiveData internal constructor() : MutableLiveData<String>()
