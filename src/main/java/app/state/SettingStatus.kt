/*
 * Reports whether a setting operation is still busy or has ended.
 */
package app.state

enum class SettingStatus{
    SETTING_BUSY, SETTING_END;
    companion object
}
