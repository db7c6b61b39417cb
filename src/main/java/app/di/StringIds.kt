/*
 * Gathers the Android string resource ids for the sign-in, sign-up, password registration, account
 * lookup, terms agreement and in-app review screens in one object. Each property holds the
 * generated R.string id unchanged. Property names mix the resources' own snake_case names with
 * shorter camelCase aliases, so search by resource name when renaming.
 */
package app.di

import app.R

/** String ids of the sign screens and the sign-up form. */
object StringIds {
    /**
     * The sign-in screen ids keep their resource names as property names.
     */
    val sign_in_title = R.string.sign_in_title
    val sign_in_email = R.string.sign_in_email
    val sign_in_please_enter_pw = R.string.sign_in_please_enter_pw
    val sign_in_login = R.string.sign_in_login
    val sign_in_find_my_id = R.string.sign_in_find_my_id
    val sign_in_find_my_pw = R.string.sign_in_find_my_pw
    val sign_up_by_email = R.string.sign_up_by_email
    val sign_in_cannot_access_prev_snsaccount = R.string.sign_in_cannot_access_prev_snsaccount
    /**
     * The sign-up form labels and hints are renamed to camelCase without the sign_up prefix.
     */
    val emailLabel = R.string.sign_up_email_label
    val emailHint = R.string.sign_up_email_hint
    val passwordLabel = R.string.sign_up_password_label
    val passwordHint = R.string.sign_up_password_hint
    val passwordConfirmHint = R.string.sign_up_password_confirm_hint
    val signUpTitle = R.string.sign_up_title
    val signUpButton = R.string.sign_up_button
    /**
     * appScheme and appName are app-wide strings kept here alongside the sign texts.
     */
    val appScheme = R.string.app_scheme
    val appName = R.string.app_name
    /**
     * Missing-information and more-information prompts; there are three description ids, one for
     * each combination named in the resources.
     */
    val missingInfoTitle = R.string.missing_info_title
    val missingInfoDescription = R.string.missing_info_description
    val registerButton = R.string.missing_info_register
    val moreInfoTitle = R.string.more_info_title
    val moreInfoDescriptionGenderAndBirthday = R.string.more_info_description_gender_birthday
    val moreInfoDescriptionBirthday = R.string.more_info_description_birthday
    val moreInfoDescriptionGender = R.string.more_info_description_gender
    val gender = R.string.gender_label
    val birthdayLabel = R.string.birthday_label
    val dateFormat = R.string.date_format
    val agreeAll = R.string.agree_all
    val termsAgreement = R.string.terms_agreement
    val agreementSummary = R.string.agreement_summary
    val privacyAgreement = R.string.privacy_agreement
    val viewDetail = R.string.view_detail
    val findFullId = R.string.find_full_id
    /**
     * The password registration ids keep their snake_case names, and each masked variant is a
     * separate resource next to its plain one.
     */
    val register_password_change = R.string.register_password_change
    val register_password_confirm_password_hint = R.string.register_password_confirm_password_hint
    val register_password_email_hint = R.string.register_password_email_hint
    val register_password_faq = R.string.register_password_faq
    val register_password_faq_masked = R.string.register_password_faq_masked
    val register_password_password_hint = R.string.register_password_password_hint
    val register_password_subtitle = R.string.register_password_subtitle
    val register_password_subtitle_masked = R.string.register_password_subtitle_masked
    val register_password_subtitle_other = R.string.register_password_subtitle_other
    val register_password_title = R.string.register_password_title
    val register_password_title_masked = R.string.register_password_title_masked
    val register_password_top_bar_title = R.string.register_password_top_bar_title
    /**
     * This points at the dialog_confirm resource rather than a sign-specific one.
     */
    val confirm = R.string.dialog_confirm
    val accountInfoFoundTitle = R.string.account_info_found_title
    val accountInfoNotFoundTitle = R.string.account_info_not_found_title
    val accountInfoDescription = R.string.account_info_description
    val termsAgreementTitle = R.string.terms_agreement_title
    val termsAgreementViewTerms = R.string.terms_agreement_view_terms
    val termsAgreementDisagree = R.string.terms_agreement_disagree
    val termsAgreementAgree = R.string.terms_agreement_agree
    val createNewAccountTitle = R.string.create_new_account_title
    val createNewAccountNotice = R.string.create_new_account_notice
    /**
     * There is one label per SignChannel value, held as separate properties rather than keyed by
     * the enum, so a new channel also needs a new entry here.
     */
    val signChannelKakao = R.string.sign_channel_kakao
    val signChannelNaver = R.string.sign_channel_naver
    val signChannelFacebook = R.string.sign_channel_facebook
    val signChannelApple = R.string.sign_channel_apple
    val signChannelEmail = R.string.sign_channel_email
    val accountInfoTitle = R.string.account_info_title
    /**
     * In-app review prompt texts, used together with DrawableIds.inAppReviewImage.
     */
    val inAppReviewTitle = R.string.in_app_review_title
    val inAppReviewDescription = R.string.in_app_review_description
    val inAppReviewAgree = R.string.in_app_review_agree
    val inAppReviewDisagree = R.string.in_app_review_disagree
}
