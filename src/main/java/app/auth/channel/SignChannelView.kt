/*
 * Draws a row of round sign-in buttons, one per channel, each painted from labelResId and
 * reporting its channel through onClick.
 */
package app.auth.channel

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.channel.SignChannel
import app.modifier.suspendClickable

/**
 * The modifier and arrangement apply only to the row; each image builds its own Modifier, so
 * caller styling never reaches the buttons.
 */
@Composable
fun SignChannelView(
    channels: List<SignChannel>,
    onClick: (SignChannel) -> Unit,
    modifier: Modifier = Modifier,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = horizontalArrangement,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Buttons appear in list order, and an empty list leaves an empty row.
        channels.forEach { channelType ->
            val painter = painterResource(channelType.labelResId)
            // Text read by screen readers for each button: most entries say to log in with that
            // service, while the email entry says to sign up.
            val contentDescription = when(channelType) {
                SignChannel.APPLE -> "애플로 로그인"
                SignChannel.EMAIL -> "이메일로 가입하기"
                SignChannel.FACEBOOK -> "페이스북으로 로그인"
                SignChannel.KAKAO -> "카카오로 로그인"
                SignChannel.NAVER -> "네이버로 로그인"
            }
            // Only the height is fixed at 50dp, and each click passes the channel from this loop
            // step to onClick.
            Image(
                modifier = Modifier
                    .height(50.dp)
                    .clip(CircleShape)
                    .suspendClickable { onClick(channelType) },
                painter = painter,
                contentDescription = contentDescription,
            )
        }
    }
}
