/*
 * Marks whether a target has been reached or not yet reached.
 */
package app.state

enum class ReachState{
    REACHED, NOT_REACHED;
    companion object
}
