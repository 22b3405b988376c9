package app.chair.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * Holds deviceName for ChairDataRepository; it starts with no value.
 */
class MessageLiveData internal constructor() : MutableLiveData<String>()
