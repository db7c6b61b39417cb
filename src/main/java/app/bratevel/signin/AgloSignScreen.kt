/*
 * Renders the sign-in screen as a full-height column: a top menu bar, a weighted hero area with
 * the logo, two promotional lines and an illustration, and a bottom panel with rounded top corners
 * that holds the login choices. The screen keeps no state of its own. Login and signup taps go
 * straight to the caller's lambdas, and social-channel taps also pass along the hosting View and
 * the chosen SignChannel. When text is non-null, a caption bubble above the Kakao button shows it
 * between a prefix string and a suffix string. A private helper paints the window's status and
 * navigation bars in the screen background color on first composition.
 */
package app.bratevel.signin

import android.annotation.SuppressLint
import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowInsetsControllerCompat
import app.bratevel.design.R
import app.channel.SignChannel
import app.auth.channel.SignChannelView
import app.designsystem.AgloButtonSize
import app.designsystem.PrimaryButton
import app.palette.menu.AgloMenuBar
import app.modifier.suspendClickable
import palette.getTextDp
import app.theme2.AgloTheme
import app.ui.shadow.dropShadow
import app.util.findActivity
import ui.arrow.arrowShape
import ui.arrow.ArrowDirection

/**
 * A null text hides the recent-login bubble entirely, so no empty bubble is ever drawn.
 * onClickSocialChannel gets the View taken from LocalView inside the bottom panel, which gives the
 * caller a way to reach the window or activity behind it.
 */
@SuppressLint("NewApi")
@Composable
fun AgloSignScreen(
    text: String?,
    onClickEmailLogin: () -> Unit,
    onClickSignUpEmail: () -> Unit,
    onClickSocialChannel: (View, SignChannel) -> Unit,
    modifier: Modifier = Modifier
) {
    // The same palette color fills the outer column and is passed to the system-bar helper, so the
    // bars match the screen edges.
    val backgroundColor = AgloTheme.palette.background
    // The helper keys its effect on Unit, so the bars take the color seen on first composition. A
    // later recomposition with a different background color does not repaint them.
    SetSystemBarColor(color = backgroundColor)
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(color = backgroundColor),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        AgloMenuBar(
            AgloTheme.colors.surface,
            Modifier
                .align(Alignment.End)
                .padding(12.dp)
                .size(24.dp)
        )
        // weight(1f) gives this hero column all the height left after the menu bar and the bottom
        // panel take their natural sizes. Inside it, the spacers split the spare space 3:1:2. For
        // example, with 120dp to spare, 60dp goes above the headline, 20dp between the text and
        // the image, and 40dp below the image.
        Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_aglo_logo),
                contentDescription = null,
                modifier = Modifier
                    .padding(top = 7.dp)
                    .width(73.dp),
                tint = AgloTheme.colors.surface
            )
            Spacer(modifier = Modifier.weight(3f))
            Text(
                text = "하나만 사도",
                style = AgloTheme.typography.display.copy(fontSize = 32.getTextDp()),
                color = AgloTheme.colors.highlight
            )
            Text(
                text = "무료배송",
                style = AgloTheme.typography.display.copy(fontSize = 40.getTextDp()),
                color = Color(0xFFBDFF00),
                modifier = Modifier.padding(top = 8.dp)
            )
            Spacer(modifier = Modifier.weight(1f))
            Image(
                painter = painterResource(R.drawable.img_sign_main),
                contentDescription = null,
                modifier = Modifier.width(142.dp)
            )
            Spacer(modifier = Modifier.weight(2f))
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = AgloTheme.colors.surface,
                    shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)
                ),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The View is read once here, so the Kakao button and every SignChannelView tap hand
            // the caller the same host View.
            val view = LocalView.current
            // The bubble has 18dp of bottom padding against 10dp on the other sides, which leaves
            // extra room at the bottom edge where the Bottom-direction arrow shape is drawn. The
            // background is transparent, so the outline shows only through the faint drop shadow.
            if (text != null) {
                // Speech bubble pointing down at the Kakao button
                Row(
                    modifier = Modifier
                        .padding(top = 20.dp)
                        .dropShadow(
                            AgloTheme.colors.onSurface.copy(alpha = 0.1f),
                            arrowShape(18.dp, 16.dp, 8.dp, ArrowDirection.Bottom),
                            blur = 2.dp
                        )
                        .background(Color.Transparent)
                        .padding(start = 10.dp, top = 10.dp, end = 10.dp, bottom = 18.dp)
                ) {
                    // Splitting the message into three Texts in one Row lets the name appear in
                    // bold primary color between the plain localized prefix and suffix.
                    Text(
                        text = stringResource(R.string.sign_recent_login_prefix),
                        style = AgloTheme.typography.caption
                    )
                    Text(
                        text = text,
                        style = AgloTheme.typography.captionBold,
                        color = AgloTheme.colors.primary
                    )
                    Text(
                        text = stringResource(R.string.sign_recent_login_suffix),
                        style = AgloTheme.typography.caption
                    )
                }
            }

            // Kakao gets its own full-width button filled with the brand yellow color resource,
            // while the remaining channels share the compact row below.
            PrimaryButton(
                text = stringResource(R.string.sign_kakao_login),
                textColor = AgloTheme.colors.onSurface,
                textStyle = AgloTheme.typography.button,
                shape = RoundedCornerShape(4.dp),
                backgroundColor = colorResource(R.color.kakao_yellow),
                contentPadding = PaddingValues(vertical = 16.dp, horizontal = 11.dp),
                modifier = Modifier
                    .padding(top = 12.dp, start = 16.dp, end = 16.dp)
                    .fillMaxWidth(),
                onClick = { onClickSocialChannel(view, SignChannel.KAKAO) },
                size = AgloButtonSize.Default
            )
            // The list order sets the left-to-right order of the icons, with 24dp between them.
            // Each tap forwards the tapped channel together with the captured view.
            SignChannelView(
                channels = listOf(
                    SignChannel.NAVER,
                    SignChannel.FACEBOOK,
                    SignChannel.APPLE
                ),
                horizontalArrangement = Arrangement.spacedBy(24.dp),
                modifier = Modifier
                    .padding(top = 24.dp)
                    .align(Alignment.CenterHorizontally),
                onClick = { channel -> onClickSocialChannel(view, channel) }
            )
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .padding(start = 24.dp, top = 34.dp, end = 24.dp, bottom = 60.dp)
                    .align(Alignment.CenterHorizontally)
            ) {
                // Both links take weight(1f), so they split the row width equally and center their
                // text. This keeps the divider in the middle no matter how long each label is.
                Text(
                    text = stringResource(R.string.sign_email_login),
                    color = AgloTheme.colors.subText,
                    style = AgloTheme.typography.body,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .weight(1f)
                        .suspendClickable(false, onClickEmailLogin)
                )
                // Sized 1dp wide and 16dp tall, the divider acts as a vertical bar between the two
                // links, drawn at hairline thickness.
                Divider(
                    thickness = Dp.Hairline,
                    color = AgloTheme.colors.divider,
                    modifier = Modifier
                        .width(1.dp)
                        .height(16.dp)
                )
                Text(
                    text = stringResource(R.string.sign_email_signup),
                    color = AgloTheme.colors.subText,
                    style = AgloTheme.typography.body,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .weight(1f)
                        .suspendClickable(false, onClickSignUpEmail)
                )
            }
        }
    }
}

/**
 * isAppearanceLight*Bars = false asks for light-colored bar icons, which stay readable only if the
 * passed color is dark.
 */
@Composable
private fun SetSystemBarColor(color: Color) {
    val view = LocalView.current
    // The effect runs once when the helper enters composition. Nothing restores the old bar colors
    // afterwards, so they keep this color after the screen leaves unless other code sets them
    // again.
    LaunchedEffect(Unit) {
        val window = view.findActivity().window
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        controller.isAppearanceLightStatusBars = false
        controller.isAppearanceLightNavigationBars = false
        // toArgb converts the Compose Color into the packed ARGB int that the window color setters
        // expect.
        window.statusBarColor = color.toArgb()
        window.navigationBarColor = color.toArgb()
    }
}
