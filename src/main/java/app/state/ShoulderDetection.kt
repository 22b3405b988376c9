/*
 * Marks whether a shoulder has been detected or not detected.
 */
package app.state

enum class ShoulderDetection {
    SHOULDER_NOT_DETECTED,
    SHOULDER_DETECTED;

    companion object
}
