/*
 * Names four body regions, from neck down to low back, as constants.
 */
package app.state

enum class BodyPosition{
    POSITION_NECK, POSITION_SHOULDER, POSITION_UPPER_BACK, POSITION_LOW_BACK;
    companion object
}
