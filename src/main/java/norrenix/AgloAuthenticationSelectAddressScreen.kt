/*
 * Renders the final step of an address-selection flow: a scrollable header and list of addresses,
 * with a button pinned below it. SelectAddressState supplies everything. Its addresses and
 * selectedAddress flows are collected with lifecycle awareness, and taps call back into
 * onSelectAddress and onNext, so the screen keeps no selection of its own. The list gets lambdas
 * instead of values, so the state is read where the child invokes them. Each entry compares its
 * text to the current selection to pick its outline and background.
 */
package norrenix

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import authentication.SelectAddressState
import app.designsystem.AgloPrimaryButton
import app.modifier.suspendClickable
import resources.R
import app.theme.AppTheme

@Composable
fun AgloAuthenticationSelectAddressScreen(
    state: SelectAddressState,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxSize(),
    ) {
        // Collected at the outer column because both the list highlight and the button's enabled
        // flag depend on it.
        val selectedAddress by state.selectedAddress.collectAsStateWithLifecycle()
        // weight(1f) gives the scrolling part all height left over after the button, keeping the
        // button on screen. Since verticalScroll comes before padding, the padding scrolls along
        // with the content.
        Column(
            modifier =
                Modifier
                    .verticalScroll(rememberScrollState())
                    .padding(
                        horizontal = 16.dp,
                        vertical = 24.dp,
                    ).weight(1f),
            verticalArrangement = Arrangement.spacedBy(32.dp),
        ) {
            SelectAddressDescription()
            val addresses by state.addresses.collectAsStateWithLifecycle()
            // The lambdas wrap delegated state, so the values are read only when
            // AddressListComponent calls them.
            AddressListComponent(
                addresses = { addresses },
                selectedAddress = { selectedAddress },
                onSelectAddress = state::onSelectAddress,
            )
        }

        // The next step is only available once an address has been picked
        val isNextEnabled by remember { derivedStateOf { selectedAddress != null } }
        // The derived flag only changes between null and non-null, so switching from one address
        // to another leaves the button enabled and unchanged.
        AgloPrimaryButton(
            label = stringResource(R.string.select_address_button),
            onClick = state::onNext,
            padding = PaddingValues(vertical = 16.dp),
            enabled = isNextEnabled,
            containerColor = AppTheme.colors.buttonBackground,
            contentStyle = AppTheme.typography.label,
            contentColor = AppTheme.colors.onPrimary,
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = 16.dp,
                        vertical = 12.dp,
                    ),
        )
    }
}

/**
 * Static header with no parameters from the state. Being non-restartable, it has no restart scope
 * of its own and recomposes only with its caller.
 */
@Composable
@NonRestartableComposable
private fun SelectAddressDescription(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Fixed literal step marker, not taken from resources.
        Text(
            text = "2/2",
            style = AppTheme.typography.label,
            color = AppTheme.colors.accent,
        )

        Text(
            text = stringResource(R.string.select_address_title),
            style = AppTheme.typography.title,
            color = AppTheme.colors.textStrong,
        )

        NorreNixComponent(
            description = stringResource(R.string.select_address_notice),
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

/**
 * Reads the selection once per composition, before the loop, and marks entries by string equality.
 * For addresses ["A", "B"] with "B" selected, only the second entry is highlighted. With null,
 * none are. Duplicate strings would all show as selected.
 */
@Composable
private fun AddressListComponent(
    addresses: () -> List<String>,
    selectedAddress: () -> String?,
    onSelectAddress: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        val selected = selectedAddress()
        addresses().forEach { address ->
            SelectableAddress(
                text = address,
                selected = selected == address,
                onSelectAddress = onSelectAddress,
                modifier =
                    Modifier
                        .fillMaxWidth(),
            )
        }
    }
}

/**
 * Draws one tappable address row whose look depends only on the selected flag passed in.
 */
@Composable
private fun SelectableAddress(
    text: String,
    selected: Boolean,
    onSelectAddress: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Unselected entries get an outline; the selected one is only highlighted by its background
    val borderModifier =
        modifier
            .clip(RoundedCornerShape(6.dp))
            .let {
                if (!selected) {
                    // The border uses the same rounded shape as the clip, so the outline follows
                    // the clipped corners.
                    it.border(1.dp, AppTheme.colors.border, RoundedCornerShape(6.dp))
                } else {
                    it
                }
            }
    val color = if (selected) AppTheme.colors.surfaceVariant else AppTheme.colors.background
    // Background and the click handler come before padding, so the padded area is both coloured
    // and tappable.
    Box(
        modifier =
            borderModifier
                .background(color)
                .suspendClickable {
                    // Passes the row's own text back, so the state receives the address string
                    // rather than a position in the list.
                    onSelectAddress(text)
                }.padding(
                    vertical = 20.dp,
                    horizontal = 16.dp,
                ),
        contentAlignment = Alignment.CenterStart,
    ) {
        Text(
            text = text,
            style = AppTheme.typography.body,
            color = AppTheme.colors.textPrimary,
        )
    }
}
