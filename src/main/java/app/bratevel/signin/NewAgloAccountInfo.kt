/*
 * Draws the account info screen: a description, then one SignChannelList per channel in uiState,
 * each showing the same email; a tap sends the hosting View and that channel to the caller.
 */
package app.bratevel.signin

import aglo.sign.viewmodel.AccountInfoUiState
import android.view.View
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.channel.SignChannel
import app.designsystem.AgloScaffold
import app.di.StringIds
import app.sign.verify.SignChannelList
import app.theme2.AgloTheme

/** The account that the user already has (ACCOUNT_INFO): its email and a row for each of its channels, each leading to its sign-in. */
@Composable
fun NewAgloAccountInfo(uiState: AccountInfoUiState, onClickChannel: (View, SignChannel) -> Unit, modifier: Modifier = Modifier) {
    // Read during composition, since a CompositionLocal can't be read inside the click lambdas
    // that pass this View on.
    val view = LocalView.current
    AgloScaffold(
        modifier = modifier,
        title = stringResource(StringIds.accountInfoTitle),
        navigationIcon = NewAgloAccountInfoSingletons.navigationIcon,
    ) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            Text(
                text = stringResource(StringIds.accountInfoDescription),
                style = AgloTheme.typography.bodyLarge,
                color = AgloTheme.colors.textPrimary,
            )
            // One single-element list per channel lets each row's click name its own channel; with
            // no channels, only the description shows.
            uiState.channels.forEach { channel ->
                SignChannelList(email = uiState.email.value, channels = listOf(channel), onClick = { onClickChannel(view, channel) })
            }
        }
    }
}
