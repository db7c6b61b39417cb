/*
 * Holds the current screen name and its default parameters, and remembers in current the context
 * most recently entered.
 */
package analytics2

class ScreenContext {
    data class ScreenDefaultParams(
            val analyticsParams: Map<String, Any>?,
            val ablyOnlyLogParams: Map<String, Any>?
    )

    companion object {
        var current: ScreenContext? = null
            private set
    }

    var screenName: String? = null
        private set

    var params: ScreenDefaultParams? = null
        private set

    fun setDefaultParams(compositeTracker: CompositeTracker, analyticsParams: Map<String, Any>?, ablyOnlyLogParams: Map<String, Any>?) {
        params = ScreenDefaultParams(analyticsParams, ablyOnlyLogParams)
    }

    fun enter(compositeTracker: CompositeTracker, screenName: String) {
        // Entering a screen drops earlier defaults, so set them after setScreen.
        params = null
        this.screenName = screenName
        current = this
    }
}
