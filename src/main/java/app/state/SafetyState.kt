/*
 * Holds a single constant, SAFETY_REACHED, plus an empty companion object.
 */
package app.state

enum class SafetyState{
    SAFETY_REACHED;
    companion object
}
