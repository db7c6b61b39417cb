package app.bratevel.signin

/** The sign-up form's two required agreements: the terms of use and the privacy policy. */
data class LicenseAgreementState(val isTermsChecked: Boolean = false, val isPrivacyChecked: Boolean = false) {
    fun isRequiredChecked() = isTermsChecked && isPrivacyChecked
}
