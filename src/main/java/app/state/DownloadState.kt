/*
 * Six download stages, from initialization through downloading to success or failure.
 */
package app.state

enum class DownloadState {
    STATE_DOWNLOAD_INIT,
    STATE_DOWNLOADING,
    STATE_ENDED,
    STATE_PAUSED,
    STATE_SUCCESS,
    STATE_FAILED;

    companion object
}
