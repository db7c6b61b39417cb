package effect

/** Starts the app again at its launcher. */
class RestartEffect : BaseEffect()
