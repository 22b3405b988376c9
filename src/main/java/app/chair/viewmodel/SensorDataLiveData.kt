/*
 * A MutableLiveData of ShoulderDetection that backs the repository's sensorData holder.
 */
package app.chair.viewmodel

import androidx.lifecycle.MutableLiveData
import app.state.ShoulderDetection

class SensorDataLiveData internal constructor() : MutableLiveData<ShoulderDetection>()
