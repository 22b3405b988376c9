/*
 * A MutableLiveData of ProgramStateHolder that backs the repository's deviceEvents.
 */
package app.chair.viewmodel

import androidx.lifecycle.MutableLiveData
import app.resources.program.ProgramStateHolder

class RecordLiveData internal constructor() : MutableLiveData<ProgramStateHolder>()
