/*
 * Two run states, STOP or RUNNING, with an empty companion object.
 */
package app.state

enum class RunState{
    STOP, RUNNING;
    companion object
}
