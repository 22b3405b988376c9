/*
 * Marks whether the comfort state has been arrived at or not.
 */
package app.state

enum class ComfortArrival{
    COMFORT_ARRIVED, COMFORT_NOT_ARRIVED;
    companion object
}
