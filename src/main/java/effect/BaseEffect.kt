package effect

/** An event that a view model hands to its screen. */
abstract class BaseEffect
