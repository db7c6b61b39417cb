/*
 * Stores the main-tab response in preferences: the set of tab ids, where duplicate ids collapse
 * into one, and the selected tab id, or an empty string when none is selected.
 */
package configdatasource

import configdatasource.ConfigDataSource.Companion.DEFAULT_MAIN_TAB
import configdatasource.ConfigDataSource.Companion.MAIN_TAB_KEY_LIST
import prefs.PreferenceProvider.PreferenceEditor
import com.meltatec.feature.config.aglobellatu.data.dao.ResponseMainTabList

internal class MainTabsPrefWriter(private val res: ResponseMainTabList) : suspend (PreferenceEditor) -> Unit {

    override suspend fun invoke(editor: PreferenceEditor) {
        editor.putStringSet(MAIN_TAB_KEY_LIST, res.itemList.map { it.id }.toSet())
        editor.putString(DEFAULT_MAIN_TAB, res.selectedId ?: "")
    }
}
