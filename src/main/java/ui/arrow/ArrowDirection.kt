package ui.arrow

/**
 * Defines where the arrow points relative to the content box.
 *
 * - [Top]    — Arrow is located at the top of the component, pointing upward.
 *
 * - [Bottom] — Arrow is located at the bottom of the component, pointing downward.
 */
enum class ArrowDirection {
    /**
     * Top puts the arrow tip at y = 0 and moves the body down by the arrow height.
     */
    Top,
    Bottom,
}
