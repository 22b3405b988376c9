/*
 * Marks whether the upright position has been arrived at or not.
 */
package app.state

enum class UprightState{
    UPRIGHT_ARRIVED, UPRIGHT_NOT_ARRIVED;
    companion object
}
