/*
 * Paired or unpaired; unlike its sibling enums, it declares no companion object.
 */
package app.state

enum class PairingState {
    STATE_PAIRED,
    STATE_UNPAIRED
}
