/*
 * Builds a panel with rounded top corners that asks the user to create a new account, showing a
 * title, a notice and one tappable row for the given sign-in channel. AgloCreateNewAccountScreen
 * lays out the panel and passes the channel to SnsLoginComponent, which picks that channel's icon
 * and label. No state is kept here. The only action is onClickSignIn, which reaches the row
 * through the modifier it is given.
 */
package app.bratevel.signin

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.channel.SignChannel
import app.auth.channel.labelResId
import app.modifier.suspendClickable
import app.sign.verify.VerificationNotice
import app.theme2.AgloTheme

/**
 * 새 계정 생성 안내 화면
 */
@Composable
fun AgloCreateNewAccountScreen(channel: SignChannel, onClickSignIn: () -> Unit, modifier: Modifier = Modifier) {
    // clip comes before background so the surface colour fills only the rounded shape, and padding
    // comes after it so the 10dp top and 16dp bottom gaps are coloured too.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            .background(AgloTheme.colors.surface)
            .padding(top = 10.dp, bottom = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The Box gives the title its own 16dp side and 14dp vertical inset and keeps it at the
        // start edge.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 14.dp),
            contentAlignment = Alignment.CenterStart,
        ) {
            Text(
                text = stringResource(app.di.StringIds.createNewAccountTitle),
                color = AgloTheme.textColors.primary,
                style = AgloTheme.typography.headline,
            )
        }

        // The notice is indented 16dp to line up with the title and the channel row.
        VerificationNotice(
            text = stringResource(app.di.StringIds.createNewAccountNotice),
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        )

        // The click handler is attached before SnsLoginComponent adds its own 16dp padding, so the
        // tap area covers the padded row and not just its contents.
        SnsLoginComponent(
            channel = channel,
            modifier = Modifier
                .fillMaxWidth()
                .suspendClickable(onClick = onClickSignIn),
        )
    }
}

/**
 * SNS 로그인 컴포넌트
 */
@Composable
fun SnsLoginComponent(channel: SignChannel, modifier: Modifier = Modifier) {
    // Padding is chained after the caller's modifier, so any click or size set by the caller
    // covers the padded area. Children sit 12dp apart and are centred vertically.
    Row(
        modifier = modifier.padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is decorative with no content description, so screen readers rely on the label
        // text beside it.
        Image(
            painter = painterResource(channel.labelResId),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
        )
        // This when has no else branch, so it compiles only while these five cases cover every
        // SignChannel value. A new channel needs a branch here. weight(1f) lets the label take the
        // leftover width, which pushes the arrow to the end.
        Text(
            text = when (channel) {
                SignChannel.KAKAO -> stringResource(app.di.StringIds.signChannelKakao)
                SignChannel.NAVER -> stringResource(app.di.StringIds.signChannelNaver)
                SignChannel.FACEBOOK -> stringResource(app.di.StringIds.signChannelFacebook)
                SignChannel.APPLE -> stringResource(app.di.StringIds.signChannelApple)
                SignChannel.EMAIL -> stringResource(app.di.StringIds.signChannelEmail)
            },
            modifier = Modifier.weight(1f),
            color = AgloTheme.textColors.primary,
            style = AgloTheme.typography.body,
        )
        // The trailing arrow is decorative and uses the theme icon tint.
        Icon(
            painter = painterResource(app.di.DrawableIds.arrowRight),
            contentDescription = null,
            tint = AgloTheme.colors.icon,
            modifier = Modifier.size(16.dp),
        )
    }
}
