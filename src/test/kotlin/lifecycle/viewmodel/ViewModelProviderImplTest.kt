/*
 * Checks that ViewModelProviderImpl gives the androidx factory the model's key through
 * CreationExtras. It also checks that each model is kept in the ViewModelStore by that key, so a
 * repeated request reuses the stored instance.
 */
package lifecycle.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import androidx.lifecycle.viewmodel.CreationExtras as AndroidxExtras

class ViewModelProviderImplTest {
    class Named(val key: String?) : ViewModel()

    @Test
    fun createsOnceWithTheKeyInExtrasThenReuses() {
        var created = 0
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: AndroidxExtras): T {
                created++
                return Named(extras[ViewModelProvider.VIEW_MODEL_KEY]) as T
            }
        }
        val provider = ViewModelProviderImpl(ViewModelStore(), factory, CreationExtras.Empty)
        val first = provider.getViewModel(Named::class)
        /**
         * With no key given, the key is the androidx DefaultKey prefix plus the class's canonical
         * name.
         */
        assertEquals("androidx.lifecycle.ViewModelProvider.DefaultKey:" + Named::class.java.canonicalName, first.key)
        assertSame(first, provider.getViewModel(Named::class))
        assertEquals("other", provider.getViewModel(Named::class, "other").key)
        /**
         * There are two creations: one for the default key, which is then reused, and one for
         * "other".
         */
        assertEquals(2, created)
    }
}
