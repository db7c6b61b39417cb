/*
 * Shows a full-screen photo editor in Compose, with a PhotoEditorView hosted through AndroidView
 * and a toolbar laid over it. Coil loads the image into the editor's source view. The PhotoEditor
 * built around that view is passed back through setPhotoEditor, so the caller does the drawing,
 * undo, redo and saving. Draw mode, the chosen colour and the Uri are owned by the caller and read
 * through lambdas where they are used. Only the visibility of the tools is kept here, as local
 * state that a tap on the background toggles.
 */
package app.photo.editor

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.widget.ImageView
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.graphics.drawable.toBitmap
import coil.Coil
import coil.request.ImageRequest
import color.fromHex
import ja.burhanrashid52.photoeditor.PhotoEditor
import ja.burhanrashid52.photoeditor.PhotoEditorView
import photo.R

/**
 * Each lambda parameter is read inside the child that needs it, so a change there only reruns the
 * code that reads it.
 */
@Composable
fun EditPhotoScreen(
    imageUri: () -> Uri?,
    isDrawMode: () -> Boolean,
    colorList: List<String>,
    selectedColor: () -> String,
    setPhotoEditor: (PhotoEditor) -> Unit,
    onChangeDrawMode: () -> Unit,
    onChangeDrawColor: (String) -> Unit,
    onClickEmoji: () -> Unit,
    onClickUndo: () -> Unit,
    onClickRedo: () -> Unit,
    onClickSaveImage: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // Starts true so the tools are shown on first display. It uses remember rather than
    // rememberSaveable, so the value resets to true when the composition is recreated.
    var isEditing by remember { mutableStateOf(true) }

    // Paired with indication = null below, so tapping the background toggles the tools without a
    // ripple. It is remembered so the same source is kept across recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    // Tapping the photo shows or hides the editing tools.
    val onEditorClicked = remember {
        { isEditing = !isEditing }
    }

    // The tools are placed after the editor view, so they are drawn above it.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color.Black)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onEditorClicked,
            ),
    ) {
        // The factory runs once, when the view is created. The update block runs after it and
        // again when the Uri read inside it changes. The padding leaves 56dp for the top row and
        // 150dp for the bottom tools (a 50dp colour row plus a 100dp controller).
        AndroidView(
            factory = { ctx ->
                PhotoEditorView(ctx).also {
                    // The PhotoEditor is built on this view instance, so the caller's editor stays
                    // tied to the view for as long as the factory is not rerun.
                    setPhotoEditor(PhotoEditor.Builder(it.context, it).build())
                }
            },
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 56.dp, bottom = 150.dp),
            update = { photoEditorView ->
                photoEditorView.source.scaleType = ImageView.ScaleType.FIT_CENTER
                context.loadImageInto(photoEditorView.source, imageUri()) {
                    // Turns off crossfade for this request. It is applied through configure, which
                    // runs after the target is set.
                    crossfade(false)
                }
            },
        )

        // When this is false, the whole tools column leaves the composition at once, with no exit
        // animation.
        if (isEditing) {
            EditPhotoTools(
                modifier = Modifier
                    .fillMaxSize()
                    .align(Alignment.BottomCenter)
                    .navigationBarsPadding(),
                isDrawMode = isDrawMode,
                colorList = colorList,
                selectedColor = selectedColor,
                onChangeDrawMode = onChangeDrawMode,
                onChangeDrawColor = onChangeDrawColor,
                onClickEmoji = onClickEmoji,
                onClickUndo = onClickUndo,
                onClickRedo = onClickRedo,
                onClickSaveImage = onClickSaveImage,
            )
        }
    }
}

/**
 * Loads the image asynchronously. The drawable is turned into a bitmap and set on the view only on
 * success. No error handler is set, so a failed or null load leaves the view unchanged. Every call
 * queues a new request.
 */
private fun Context.loadImageInto(
    imageView: ImageView,
    data: Any?,
    configure: ImageRequest.Builder.() -> Unit,
) {
    // configure is applied last, so it can override anything set before it on the builder.
    val request = ImageRequest.Builder(this)
        .data(data)
        .target(
            onSuccess = {
                val bitmap = it.toBitmap()
                imageView.setImageBitmap(bitmap)
            },
        )
        .apply(configure)
        .build()
    // Returns at once, and the success callback runs later when the image is ready.
    Coil.imageLoader(this).enqueue(request)
}

/**
 * Stacks, from top to bottom: a 56dp row with back and save, a weighted spacer, a 50dp colour row
 * and the 100dp controller. The spacer pushes the last two to the bottom edge.
 */
@Composable
private fun EditPhotoTools(
    modifier: Modifier,
    isDrawMode: () -> Boolean,
    colorList: List<String>,
    selectedColor: () -> String,
    onChangeDrawMode: () -> Unit,
    onChangeDrawColor: (String) -> Unit,
    onClickEmoji: () -> Unit,
    onClickUndo: () -> Unit,
    onClickRedo: () -> Unit,
    onClickSaveImage: () -> Unit,
) {
    val context = LocalContext.current
    Column(modifier = modifier) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp),
        ) {
            // The safe cast means the back button does nothing when the context is not an
            // Activity.
            IconButton(
                onClick = { (context as? Activity)?.finish() },
                modifier = Modifier.size(56.dp),
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_back),
                    contentDescription = null,
                )
            }
            Spacer(modifier = Modifier.weight(1f))
            TextButton(
                onClick = onClickSaveImage,
                modifier = Modifier.height(56.dp),
                contentPadding = PaddingValues(horizontal = 16.dp),
            ) {
                Text(text = stringResource(R.string.save))
            }
        }
        // Takes up all the leftover height between the top row and the bottom tools.
        Spacer(modifier = Modifier.weight(1f))
        // The row keeps its 50dp height even while the colours are hidden, so the controller below
        // does not move when draw mode changes.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp)
        ) {
            // Enters from 400px to the right and leaves the same way, each over 200ms with a fade.
            // The offset lambdas ignore the full width they receive and return a fixed 400.
            AnimatedVisibility(
                visible = isDrawMode(),
                enter = slideInHorizontally(
                    animationSpec = tween(durationMillis = 200, easing = LinearOutSlowInEasing),
                    initialOffsetX = { 400 }
                ) + fadeIn(),
                exit = slideOutHorizontally(
                    animationSpec = tween(durationMillis = 200, easing = LinearOutSlowInEasing),
                    targetOffsetX = { 400 },
                ) + fadeOut(),
            ) {
                LazyRow(
                    modifier = Modifier.fillMaxWidth().height(50.dp),
                    contentPadding = PaddingValues(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    // A chip is marked selected by exact string equality with selectedColor(). Two
                    // hex strings that differ only in case do not match, and duplicate entries are
                    // all marked selected.
                    items(colorList) { colorItem ->
                        ColorChip(
                            color = Color.fromHex(colorItem),
                            selected = (colorItem == selectedColor()),
                            onClick = { onChangeDrawColor(colorItem) },
                        )
                    }
                }
            }
        }
        EditPhotoController(
            isDrawMode = isDrawMode,
            onChangeDrawMode = onChangeDrawMode,
            onClickEmoji = onClickEmoji,
            onClickUndo = onClickUndo,
            onClickRedo = onClickRedo,
        )
    }
}

/**
 * Draws a 30dp colour circle. The Surface's CircleShape clips the square Box to a round shape, and
 * the border is 4dp when the chip is selected and 1dp otherwise.
 */
@Composable
private fun ColorChip(
    color: Color,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // The selected chip gets a thicker border.
    val border = BorderStroke(
        width = if (selected) 4.dp else 1.dp,
        color = Color.White,
    )
    Surface(
        modifier = Modifier.clickable(onClick = onClick),
        shape = CircleShape,
        contentColor = Color(0xFF2572F7),
        border = border,
    ) {
        Box(
            modifier = Modifier
                .size(30.dp)
                .background(color),
        )
    }
}

/**
 * Places draw and emoji on the left and undo and redo on the right, with a weighted spacer between
 * them in a 100dp row.
 */
@Composable
private fun EditPhotoController(
    isDrawMode: () -> Boolean,
    onChangeDrawMode: () -> Unit,
    onClickEmoji: () -> Unit,
    onClickUndo: () -> Unit,
    onClickRedo: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(modifier = modifier.height(100.dp)) {
        IconButton(onClick = onChangeDrawMode) {
            // The tint is blue while isDrawMode() is true and white otherwise, so the icon shows
            // the current mode.
            Icon(
                painter = painterResource(R.drawable.ic_draw),
                contentDescription = null,
                tint = if (isDrawMode()) Color(0xFF2572F7) else Color.White,
            )
        }
        IconButton(onClick = onClickEmoji) {
            Icon(
                painter = painterResource(R.drawable.ic_emoji),
                contentDescription = null,
            )
        }
        // Pushes the undo and redo buttons to the right end of the row.
        Spacer(modifier = Modifier.weight(1f))
        IconButton(onClick = onClickUndo) {
            Icon(
                painter = painterResource(R.drawable.ic_undo),
                contentDescription = null,
            )
        }
        IconButton(onClick = onClickRedo) {
            Icon(
                painter = painterResource(R.drawable.ic_redo),
                contentDescription = null,
            )
        }
    }
}
