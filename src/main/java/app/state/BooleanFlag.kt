/*
 * Two-valued enum mirroring true and false, with an empty companion object.
 */
package app.state

enum class BooleanFlag{
    TRUE, FALSE;
    companion object
}
