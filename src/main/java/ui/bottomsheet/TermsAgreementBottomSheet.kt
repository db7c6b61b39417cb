package ui.bottomsheet

import aglo.viewmodel.ViewModelLazies
import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import app.bratevel.signin.AgloTermsAgreementScreen
import dagger.hilt.android.AndroidEntryPoint
import feature.auth.sign.TermsAgreementViewModel

/** The terms agreement (TERMS_AGREEMENT) for the channel or email of its arguments; closes with termsAgreed once agreed. */
@AndroidEntryPoint(ComposeBottomSheetDialog::class)
class TermsAgreementBottomSheet : Hilt_TermsAgreementBottomSheet() {
    private val viewModel: TermsAgreementViewModel by ViewModelLazies.bind(this, viewModels())

    @Composable
    override fun Content() {
        AgloTermsAgreementScreen(
            onClickTerms = viewModel::onClickPrivacyPolicy,
            onClickAgree = viewModel::onClickAgree,
            onClickDisagree = viewModel::onClickBack,
        )
    }
}
