/*
 * A MutableLiveData of SettingStatus that backs the repository's chairStatus.
 */
package app.chair.viewmodel

import androidx.lifecycle.MutableLiveData
import app.state.SettingStatus

class ChairStatusLiveData internal constructor() : MutableLiveData<SettingStatus>()
