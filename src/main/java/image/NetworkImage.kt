package image

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.compose.AsyncImage
import coil.request.ImageRequest

/** Loads [url] (a link or a content URI) through the app's ImageLoader, cropped to the bounds. */
@Composable
fun NetworkImage(url: String, modifier: Modifier = Modifier, crossfade: Boolean = true) {
    AsyncImage(
        model = ImageRequest.Builder(LocalContext.current).data(url).crossfade(crossfade).build(),
        contentDescription = null,
        modifier = modifier,
        contentScale = ContentScale.Crop,
    )
}
