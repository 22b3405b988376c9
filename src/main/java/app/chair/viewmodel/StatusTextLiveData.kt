package app.chair.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * Holds macAddress for ChairDataRepository; it starts with no value.
 */
class StatusTextLiveData internal constructor() : MutableLiveData<String>()
