/*
 * Renders a terms agreement panel with rounded top corners: a title, a tappable row that opens the
 * terms, a divider, then disagree and agree buttons sharing the width. It keeps no state of its
 * own. Each tap is sent straight to one of the three callbacks the caller passes in. The private
 * row composable only draws the terms entry and forwards its single callback.
 */
package app.bratevel.signin

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.designsystem.AgloButtons
import app.di.DrawableIds
import app.di.StringIds
import app.modifier.suspendClickable
import app.theme2.AgloTheme

@Composable
fun AgloTermsAgreementScreen(
    onClickTerms: () -> Unit,
    onClickAgree: () -> Unit,
    onClickDisagree: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Background comes before padding, so the surface colour and the 16dp top-only rounding also
    // cover the 10dp top and 16dp bottom padding.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = AgloTheme.colors.surface,
                shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
            )
            .padding(top = 10.dp, bottom = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(StringIds.termsAgreementTitle),
            modifier = Modifier.padding(16.dp),
            style = AgloTheme.typography.bodyMedium,
            color = AgloTheme.colors.textPrimary,
        )
        TermsAgreementButton(onClick = onClickTerms)
        // The 24dp top padding sits inside the divider's modifier, so it sets the gap between the
        // terms row and the line.
        Divider(
            thickness = 1.dp,
            color = AgloTheme.colors.border,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 24.dp),
        )
        // Both buttons use weight(1f), so each takes half of the row's width after the 12dp
        // padding on each side and the 8dp gap.
        Row(
            modifier = Modifier.fillMaxWidth().padding(12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            AgloButtons.outlinedButton(
                modifier = Modifier.weight(1f),
                text = stringResource(StringIds.termsAgreementDisagree),
                onClick = onClickDisagree,
                contentPadding = PaddingValues(vertical = 16.dp),
                textStyle = AgloTheme.typography.labelLarge,
            )
            // Row places children from start to end, so agree sits after disagree, which is on the
            // right in left-to-right layouts.
            AgloButtons.blackPrimaryButton(
                modifier = Modifier.weight(1f),
                text = stringResource(StringIds.termsAgreementAgree),
                onClick = onClickAgree,
                contentPadding = PaddingValues(vertical = 16.dp),
                textStyle = AgloTheme.typography.labelLarge,
            )
        }
    }
}

@Composable
private fun TermsAgreementButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The outer 16dp padding comes before clip, background and click handling, so the grey
    // tappable area is inset from the edges. The inner padding comes after them, so the whole grey
    // box is the touch target.
    Row(
        modifier =
            modifier
                .padding(16.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(4.dp))
                .background(AgloTheme.colors.buttonBackground)
                .suspendClickable(onClick = onClick)
                .padding(horizontal = 12.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
    ) {
        // The Box takes all width left after the 16dp icon, so the label is centred in that space
        // and not across the full row.
        Box(modifier = Modifier.weight(1f)) {
            Text(
                modifier = Modifier.align(Alignment.Center),
                text = stringResource(StringIds.termsAgreementViewTerms),
                style = AgloTheme.typography.bodySmall,
                color = AgloTheme.colors.textSecondary,
            )
        }
        // A null content description marks the chevron as decorative for accessibility services.
        Icon(
            painter = painterResource(DrawableIds.chevronRight),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = AgloTheme.colors.textSecondary,
        )
    }
}
