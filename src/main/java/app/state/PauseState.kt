/*
 * Five run-pause states, starting with INIT and ending with STOPPED.
 */
package app.state

enum class PauseState{
    INIT, PAUSED, NOT_PAUSED, RUNNING, STOPPED;
    companion object
}
