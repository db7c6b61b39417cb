package app.photo.viewmodel

import app.base.BaseViewModel
import app.base.ScreenContext
import dagger.hilt.android.lifecycle.HiltViewModel
import event.NavigationBack
import javax.inject.Inject

/** The emoji sheet (EMOJI): the emojis to pick from; a picked one is the sheet's result under [KEY_EMOJI]. */
@HiltViewModel
class EmojiViewModel @Inject constructor(screenContext: ScreenContext) : BaseViewModel(screenContext) {
    val emojis: List<String> = listOf(
        "😀", "😂", "😍", "🥰", "😎", "🤩", "😜", "🥺", "😭", "😡", "👍", "👏",
        "🙏", "💪", "❤️", "💖", "✨", "🔥", "🎉", "🌸", "🍀", "⭐", "👗", "👠",
    )

    fun selectEmoji(emoji: String) = dispatch(NavigationBack(mapOf(KEY_EMOJI to emoji)))

    companion object {
        const val KEY_EMOJI = "emoji"
    }
}
