/*
 * Names twelve shoulder positions; ordinals run 0 to 11, so SHOULDER_POSITION_1 is ordinal 0. The
 * explicit public modifier matches Kotlin's default.
 */
package app.state

public enum class ShoulderPosition{
    SHOULDER_POSITION_1,
    SHOULDER_POSITION_2,
    SHOULDER_POSITION_3,
    SHOULDER_POSITION_4,
    SHOULDER_POSITION_5,
    SHOULDER_POSITION_6,
    SHOULDER_POSITION_7,
    SHOULDER_POSITION_8,
    SHOULDER_POSITION_9,
    SHOULDER_POSITION_10,
    SHOULDER_POSITION_11,
    SHOULDER_POSITION_12;

    companion object
}
