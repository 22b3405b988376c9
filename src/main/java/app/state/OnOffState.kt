/*
 * Simple on/off switch state, with an empty companion object for extensions.
 */
package app.state

enum class OnOffState{
    ON, OFF;
    companion object
}
