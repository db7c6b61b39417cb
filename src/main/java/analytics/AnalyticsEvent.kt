package analytics

/** The events that screens log through CompositeTracker, sent under their names. */
enum class AnalyticsEvent {
    CLICK_SIGN_IN_BY_EMAIL,
    CLICK_SIGN_UP_BY_EMAIL,
    COMPLETE_SIGN_IN,
    COMPLETE_SIGN_UP,
    CLICK_FAQ,
    CLICK_REQUEST_VERIFICATION,
    CLICK_CONFIRM_VERIFICATION,
    CLICK_REGISTER_PASSWORD,
    CLICK_EXISTED_ACCOUNT,
    CLICK_REVEAL_ID,
    CLICK_SOCIAL_ACCOUNT,
    VIEW_MAIN_EVENT_POPUP,
    CLICK_MAIN_EVENT_POPUP,
}
