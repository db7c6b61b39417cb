/*
 * Stores the splash response verbatim as a JSON string under SPLASH_IMAGE_INFO, where
 * getSplashImageUrl later parses it.
 */
package configdatasource

import configdatasource.ConfigDataSource.Companion.SPLASH_IMAGE_INFO
import prefs.PreferenceProvider.PreferenceEditor
import com.google.gson.JsonElement

internal class SplashImagePrefWriter(
    private val json: JsonElement
) : suspend (PreferenceEditor) -> Unit {

    override suspend fun invoke(editor: PreferenceEditor) {
        editor.putString(SPLASH_IMAGE_INFO, json.toString())
    }
}
