/*
 * Reports whether a search is still busy or has ended.
 */
package app.state

enum class SearchStatus{
    SEARCHING_BUSY, SEARCHING_END;
    companion object
}
