package app.popup.analytics

import analytics.AnalyticsEvent

/** The main event popup's events. */
object PopupEvent {
    val VIEW_MAIN_EVENT_POPUP = AnalyticsEvent.VIEW_MAIN_EVENT_POPUP
    val CLICK_MAIN_EVENT_POPUP = AnalyticsEvent.CLICK_MAIN_EVENT_POPUP
}

/** The keys of the main event popup's params. */
object PopupParam {
    const val DEEPLINK = "deeplink"
    const val POPUP_SNO = "popup_sno"
}
