/*
 * Two-way direction value, IN or OUT, with an empty companion object.
 */
package app.state

enum class Direction{
    IN, OUT;
    companion object
}
