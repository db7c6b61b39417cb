/*
 * Two-valued on/off state whose label equals each constant's name.
 */
package analytics2

enum class ToggleState(private val label: String) {
    ON("ON"),
    OFF("OFF")
}
