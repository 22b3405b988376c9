package app.chair.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * Holds programUiLoadStatus for ChairDataRepository; it starts with no value.
 */
class MessageLiveData internal constructor() : MutableLiveData<String>()
