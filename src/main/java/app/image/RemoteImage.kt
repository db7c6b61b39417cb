package app.image

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage

/** Loads [url] with Coil; [onDraw] runs once the image has been loaded and is drawn. */
@Composable
fun RemoteImage(url: String, modifier: Modifier = Modifier, onDraw: () -> Unit = {}) {
    AsyncImage(
        model = url,
        contentDescription = null,
        modifier = modifier,
        contentScale = ContentScale.Crop,
        onSuccess = { onDraw() }
    )
}
