/*
 * Shows the splash content chosen from getSplashImageState: nothing while loading, a 170dp logo by
 * default, or a full-screen remote image. The navigation bar is made transparent on entry, and the
 * default case also switches the navigation bar to light icons, each through a one-shot
 * LaunchedEffect on the Activity window.
 */
package app.splash

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowInsetsControllerCompat
import app.image.RemoteImage
import app.model.SplashImageState
import app.resources.R
import app.util.findActivity

@Composable
fun SplashScreen(
    getSplashImageState: () -> SplashImageState,
    onDrawSplashImage: () -> Unit,
    modifier: Modifier = Modifier
) {
    SetupTransparentBgNavigationBar()
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // The state is read during composition, so a new state shows only after recomposition.
        when (val state = getSplashImageState()) {
            // Loading draws nothing, leaving an empty full-size box.
            SplashImageState.Loading -> {}
            SplashImageState.Default -> {
                SetupLightNavigationBar()
                Image(
                    painter = painterResource(R.drawable.img_splash_logo),
                    contentDescription = null,
                    modifier = Modifier.size(170.dp)
                )
            }
            is SplashImageState.Remote -> {
                // onDrawSplashImage is passed, wrapped in a lambda, as RemoteImage's third
                // argument.
                RemoteImage(
                    state.imageUrl,
                    Modifier.fillMaxSize(),
                    { onDrawSplashImage() }
                )
            }
        }
    }
}

@Composable
private fun SetupLightNavigationBar() {
    val view = LocalView.current
    // Keyed on Unit, so it runs once each time this enters composition and nothing here undoes it.
    LaunchedEffect(Unit) {
        val window = view.findActivity().window
        // false gives light icons, meant for a dark background.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightNavigationBars = false
    }
}

@Composable
private fun SetupTransparentBgNavigationBar() {
    val view = LocalView.current
    LaunchedEffect(Unit) {
        view.findActivity().window.navigationBarColor = Color.Transparent.toArgb()
    }
}
