/*
 * Draws one bordered row per channel, in the list's order. Each row shows that channel's icon
 * beside the same email. Every row sends its tap to the single onClick, which takes no argument,
 * so the handler receives nothing about which channel was tapped. Padding is applied last in each
 * row's modifier chain, so it sits inside the border and the clickable area.
 */
package app.sign.verify

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.auth.channel.labelResId
import app.channel.SignChannel
import app.modifier.suspendClickable
import app.theme2.AgloTheme

/** An account's sign-in channels, a row each with its icon and [email]; a tap goes to sign-in ([onClick]). */
@Composable
fun SignChannelList(email: String, channels: List<SignChannel>, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // An empty channels list leaves this Column with no children.
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // A channel listed twice gives two identical rows.
        channels.forEach { channel ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(1.dp, AgloTheme.colors.border, RoundedCornerShape(8.dp))
                    .suspendClickable(false, onClick)
                    .padding(16.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon is painted from the resource id that labelResId gives for the channel.
                // Its null contentDescription leaves only the email for accessibility services to
                // read.
                Image(painter = painterResource(channel.labelResId), contentDescription = null, modifier = Modifier.size(24.dp))
                // Each row shows the same email; only the icon differs between rows.
                Text(text = email, color = AgloTheme.colors.textPrimary, style = AgloTheme.typography.bodyMedium)
            }
        }
    }
}
