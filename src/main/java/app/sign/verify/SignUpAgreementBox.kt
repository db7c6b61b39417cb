/*
 * Draws the bordered agreement box of sign-up, with a terms checkbox, a privacy checkbox and,
 * unless hidden, an agree-all checkbox above a divider. The two checked states come from the
 * caller, and each checkbox reports its new value through its own callback, so the caller decides
 * what changes. The agree-all state is not stored. It is derived on every recomposition from the
 * two individual flags. Both individual rows show a summary parsed from an HTML string resource,
 * and each row has its own callback for opening the detail view.
 */
package app.sign.verify

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.text.HtmlCompat
import app.auth.channel.AgreementCheckBoxContent
import app.di.StringIds
import app.text.spannedToAnnotatedString
import app.theme2.AgloTheme

/**
 * hideAllCheck removes the agree-all row and its divider, leaving just the two individual rows;
 * onClickAllCheck is then never handed to any row.
 */
@Composable
fun SignUpAgreementBox(
    isTermsChecked: Boolean,
    isPrivacyChecked: Boolean,
    onClickAllCheck: (Boolean) -> Unit,
    onClickTerms: (Boolean) -> Unit,
    onClickTermsDetail: () -> Unit,
    onClickPrivacy: (Boolean) -> Unit,
    onClickPrivacyDetail: () -> Unit,
    modifier: Modifier = Modifier,
    hideAllCheck: Boolean = false
) {
    // The border is drawn on the outer Box with 4.dp rounded corners, so the padding on the inner
    // Column stays inside the border.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .border(1.dp, AgloTheme.colors.divider, RoundedCornerShape(4.dp))
    ) {
        // spacedBy(14.dp) puts the same gap between every child, including the divider, so hiding
        // the agree-all row also removes its gaps.
        Column(
            modifier = Modifier.padding(top = 14.dp, bottom = 20.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.Start
        ) {
            if (hideAllCheck.not()) {
                // Agree-all shows as checked only when both flags are true. For example, terms
                // true and privacy false gives false. Its own tap just passes the new Boolean to
                // onClickAllCheck.
                AgreementCheckBoxContent(
                    checked = isTermsChecked && isPrivacyChecked,
                    label = stringResource(StringIds.agreeAll),
                    summary = null,
                    onCheck = onClickAllCheck,
                    isLinkVisible = false,
                    checkedColor = AgloTheme.colors.primary,
                    uncheckedColor = AgloTheme.colors.lightGray,
                    checkmarkColor = AgloTheme.colors.onPrimary,
                    disabledColor = AgloTheme.colors.disabled,
                    labelStyle = AgloTheme.typography.body,
                    labelColor = AgloTheme.colors.text,
                    linkStyle = AgloTheme.typography.body,
                    linkColor = AgloTheme.colors.hint,
                    summaryStyle = AgloTheme.typography.subBody,
                    summaryColor = AgloTheme.colors.subText
                )

                Divider(
                    modifier = Modifier.fillMaxWidth(),
                    color = AgloTheme.colors.divider,
                    thickness = 1.dp
                )
            }

            // The summary is built from the HTML string in legacy mode with no image getter or tag
            // handler, then converted to an AnnotatedString so the row can style it.
            AgreementCheckBoxContent(
                checked = isTermsChecked,
                label = stringResource(StringIds.termsAgreement),
                summary = HtmlCompat.fromHtml(
                    stringResource(StringIds.agreementSummary),
                    HtmlCompat.FROM_HTML_MODE_LEGACY,
                    null,
                    null
                ).spannedToAnnotatedString(),
                onCheck = onClickTerms,
                checkedColor = AgloTheme.colors.primary,
                uncheckedColor = AgloTheme.colors.lightGray,
                checkmarkColor = AgloTheme.colors.onPrimary,
                disabledColor = AgloTheme.colors.disabled,
                labelStyle = AgloTheme.typography.bodyBold,
                labelColor = AgloTheme.colors.text,
                linkStyle = AgloTheme.typography.body,
                linkColor = AgloTheme.colors.hint,
                summaryStyle = AgloTheme.typography.small,
                summaryColor = AgloTheme.colors.subText,
                linkBtnText = stringResource(StringIds.viewDetail),
                onClickLink = onClickTermsDetail
            )
            // This row gets no linkBtnText argument, unlike the terms row, so its link text is
            // whatever AgreementCheckBoxContent uses by default. Taps on the link still go to
            // onClickPrivacyDetail.
            AgreementCheckBoxContent(
                checked = isPrivacyChecked,
                label = stringResource(StringIds.privacyAgreement),
                summary = HtmlCompat.fromHtml(
                    stringResource(StringIds.agreementSummary),
                    HtmlCompat.FROM_HTML_MODE_LEGACY,
                    null,
                    null
                ).spannedToAnnotatedString(),
                onCheck = onClickPrivacy,
                checkedColor = AgloTheme.colors.primary,
                uncheckedColor = AgloTheme.colors.lightGray,
                checkmarkColor = AgloTheme.colors.onPrimary,
                disabledColor = AgloTheme.colors.disabled,
                labelStyle = AgloTheme.typography.bodyBold,
                labelColor = AgloTheme.colors.text,
                linkStyle = AgloTheme.typography.body,
                linkColor = AgloTheme.colors.hint,
                summaryStyle = AgloTheme.typography.small,
                summaryColor = AgloTheme.colors.subText,
                onClickLink = onClickPrivacyDetail
            )
        }
    }
}
