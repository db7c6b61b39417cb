/*
 * Draws a prompt asking the user to leave an in-app review, with an image, a title, a centred
 * description and two equal-width buttons. Disagree is on the left and agree on the right. The
 * panel keeps no state and only forwards taps to onClickDisagree or onClickAgree.
 * @NonRestartableComposable means Compose does not restart this function by itself, so it
 * recomposes only along with its caller.
 */
package app.bratevel.signin

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.designsystem.AgloButtons
import app.theme2.AgloTheme

/**
 * 인앱 리뷰 요청 화면
 */
@Composable
@NonRestartableComposable
fun AgloInAppReviewScreen(onClickAgree: () -> Unit, onClickDisagree: () -> Unit, modifier: Modifier = Modifier) {
    // The background shape rounds only the top corners by 16dp. Every child is centred
    // horizontally.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(
                AgloTheme.colors.background,
                RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp, bottomEnd = 0.dp, bottomStart = 0.dp),
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The image fills the width with a 30dp gap above it and has no content description, so it
        // is treated as decoration.
        Image(
            painter = painterResource(app.di.DrawableIds.inAppReviewImage),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 30.dp),
        )

        Text(
            text = stringResource(app.di.StringIds.inAppReviewTitle),
            modifier = Modifier.padding(top = 24.dp),
            color = AgloTheme.colors.textPrimary,
            style = AgloTheme.typography.title,
        )

        // The 56dp bottom padding sets the gap between the text and the buttons. Centre alignment
        // keeps wrapped lines centred.
        Text(
            text = stringResource(app.di.StringIds.inAppReviewDescription),
            modifier = Modifier.padding(top = 8.dp, bottom = 56.dp),
            color = AgloTheme.colors.textSecondary,
            style = AgloTheme.typography.body,
            textAlign = TextAlign.Center,
        )

        // Both buttons use weight(1f), so after the 12dp padding and 8dp gap they split the row's
        // width evenly.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Disagree is an outlined button. It shares its padding and text style with the agree
            // button so both end up the same height.
            AgloButtons.outlinedButton(
                text = stringResource(app.di.StringIds.inAppReviewDisagree),
                onClick = onClickDisagree,
                modifier = Modifier.weight(1f),
                textStyle = AgloTheme.typography.headline,
                contentPadding = PaddingValues(vertical = 16.dp),
            )
            // Agree is the filled black primary button, which makes it the more prominent choice.
            AgloButtons.blackPrimaryButton(
                text = stringResource(app.di.StringIds.inAppReviewAgree),
                onClick = onClickAgree,
                modifier = Modifier.weight(1f),
                contentPadding = PaddingValues(vertical = 16.dp),
                textStyle = AgloTheme.typography.headline,
            )
        }
    }
}
