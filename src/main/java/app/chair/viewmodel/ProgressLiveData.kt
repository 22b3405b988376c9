/*
 * A MutableLiveData of Int that backs the repository's progressValue and starts empty.
 */
package app.chair.viewmodel

import androidx.lifecycle.MutableLiveData

class ProgressLiveData internal constructor() : MutableLiveData<Int>()
