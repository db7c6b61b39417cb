package container

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** Fills the space it is given and stacks [content] in it. */
@Composable
fun ContentBox(content: @Composable () -> Unit) {
    Box(Modifier.fillMaxSize()) { content() }
}
