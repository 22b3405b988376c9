/*
 * Marks whether the zero-gravity position has been arrived at or not.
 */
package app.state

enum class ZeroGravityState{
    ZERO_GRAVITY_ARRIVED, ZERO_GRAVITY_NOT_ARRIVED;
    companion object
}
