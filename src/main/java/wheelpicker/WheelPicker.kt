package wheelpicker

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import app.modifier.suspendClickable

/**
 * The `WheelPicker` composable function displays a vertical wheel picker that allows the user to select an item from a list of text items.
 * The selected item is the first visible item of the list, which the vertical content padding places in the middle of the wheel.
 * Items fade with their distance from the selected item, and tapping an item scrolls it into the selection.
 *
 * @param texts A list of text items to be displayed in the wheel picker.
 * @param textStyle The text style to be applied to the items in the wheel picker.
 * @param itemTextColor The color of the text items in the wheel picker.
 * @param selectionColor The color of the highlight behind the selected item in the wheel picker.
 * @param itemHeight The height of each item in the wheel picker.
 * @param itemSpacing The spacing between items in the wheel picker.
 * @param modifier The modifier to be applied to the wheel picker.
 * @param state The state of the wheel picker.
 * @param initialIndex The initial index of the selected item in the wheel picker.
 */
@Composable
public fun WheelPicker(
    texts: List<String>,
    textStyle: TextStyle,
    itemTextColor: Color,
    selectionColor: Color,
    itemHeight: Dp,
    itemSpacing: Dp,
    modifier: Modifier = Modifier,
    state: WheelPickerState = rememberWheelPickerState(),
    initialIndex: Int = 0
) {
    // initialIndex is only read when this state is first created.
    val firstVisibleState = rememberLazyListState(initialFirstVisibleItemIndex = initialIndex)
    val flingBehavior = rememberSnapFlingBehavior(firstVisibleState)
    val coroutineScope = rememberCoroutineScope()

    // Keyed on texts, so a new list restarts collection and maps indices against the current list.
    LaunchedEffect(texts) {
        // Re-emits whenever the first visible index changes. The filter keeps an empty list from
        // being indexed, and distinctUntilChanged skips repeats of the same text. Because of that,
        // two equal texts in a row call select only once.
        snapshotFlow { firstVisibleState.firstVisibleItemIndex }
            .filter { texts.isNotEmpty() }
            .map { index -> texts[index] }
            .distinctUntilChanged()
            .collect { selectedItem ->
                state.select(selectedItem)
            }
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // Declared before the list so the highlight draws behind the centered middle row.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .height(itemHeight),
            shape = RoundedCornerShape(4.dp),
            color = selectionColor
        ) {}

        // Five rows tall with two item heights of padding above and below, so the first visible
        // item sits in the middle row. With itemHeight 40dp the column is 200dp, and item 0 starts
        // at 80dp, ignoring itemSpacing.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .height(itemHeight * 5),
            state = firstVisibleState,
            contentPadding = PaddingValues(vertical = itemHeight * 2),
            verticalArrangement = Arrangement.spacedBy(itemSpacing),
            flingBehavior = flingBehavior
        ) {
            itemsIndexed(texts) { index, text ->
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(itemHeight)
                        .composed {
                            // Wrapped in composed so each item remembers its own alpha state.
                            val itemAlpha by calculateItemAlphaState(firstVisibleState, index)
                            alpha(itemAlpha)
                        }
                        .suspendClickable(false) {
                            // Scrolling the tapped item to first visible places it in the middle
                            // row, and the collector above then selects it.
                            coroutineScope.launch {
                                firstVisibleState.animateScrollToItem(index)
                            }
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = text,
                        color = itemTextColor,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = textStyle
                    )
                }
            }
        }
    }
}

/**
 * Calculates the alpha value for a given item index based on its position relative to the first visible item.
 *
 * @param firstVisibleState The state of the lazy list.
 * @param index The index of the item for which to calculate the alpha value.
 * @return A State object that holds the calculated alpha value for the given item index.
 */
@Composable
private fun calculateItemAlphaState(firstVisibleState: LazyListState, index: Int): State<Float> =
    remember {
        // derivedStateOf only notifies readers when the alpha value changes, not on every scroll
        // offset change within the same first visible item.
        derivedStateOf {
            calculateItemAlpha(firstVisibleState, index)
        }
    }

/**
 * Calculates the alpha value for a given item index based on its position relative to the first visible item.
 *
 * @param firstVisibleState The state of the lazy list.
 * @param index The index of the item for which to calculate the alpha value.
 * @return The calculated alpha value for the given item index.
 */
private fun calculateItemAlpha(firstVisibleState: LazyListState, index: Int): Float {
    val selectedIndex = firstVisibleState.firstVisibleItemIndex
    return when (index) {
        // For selectedIndex 3, item 3 is opaque, items 2 and 4 get 0.4, and all others get 0.2.
        selectedIndex -> 1.0f
        selectedIndex - 1, selectedIndex + 1 -> 0.4f
        else -> 0.2f
    }
}

@Composable
public fun rememberWheelPickerState(): WheelPickerState {
    // The same state instance is kept across recompositions.
    return remember { WheelPickerState() }
}
