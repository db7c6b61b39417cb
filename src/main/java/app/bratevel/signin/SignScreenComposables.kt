/*
 * Holds composable lambdas for the sign screen: signIcon draws the sign logo in the theme's
 * primary color with six dp of end padding, and a private sample renders AgloSignScreen with a
 * fixed text and empty callbacks.
 */
package app.bratevel.signin

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.di.AppIcons
import app.theme2.AgloTheme

internal object SignScreenComposables {
    /**
     * Passes null as the content description, so accessibility services get no label for the logo.
     */
    val signIcon: @Composable () -> Unit = {
        Icon(
            painterResource(AppIcons.signLogo),
            null,
            Modifier.padding(end = 6.dp),
            AgloTheme.colors.primary,
        )
    }

    private val sampleSignScreen: @Composable () -> Unit = {
        AgloSignScreen(
            "최대 33% 쿠폰팩",
            {},
            {},
            { _, _ -> },
        )
    }
}
