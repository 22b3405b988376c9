/*
 * A MutableLiveData of Int that backs the repository's pairedSeconds counter.
 */
package app.chair.viewmodel

import androidx.lifecycle.MutableLiveData

class ElapsedCountLiveData internal constructor() : MutableLiveData<Int>()
