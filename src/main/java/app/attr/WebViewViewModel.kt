package app.attr

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.support.EnvironmentVariableProvider
import com.meltatec.arch.presentation.listener.OnWebViewLoadListener
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import okhttp3.HttpUrl.Companion.toHttpUrl
import javax.inject.Inject

/**
 * The WEB screen's page: the `url` extra, absolute or relative to the base URL, its title once
 * loaded, and a load error, which hides the page until refresh loads it again.
 */
@HiltViewModel
class WebViewViewModel @Inject constructor(
    handle: SavedStateHandle,
    environment: EnvironmentVariableProvider,
) : ViewModel() {
    private val urlMutable = MutableStateFlow(handle.get<String>("url").orEmpty().let { environment.baseUrl.toHttpUrl().resolve(it)?.toString() ?: it })
    val url = urlMutable.asStateFlow()

    private val titleMutable = MutableStateFlow("")
    val title = titleMutable.asStateFlow()

    private val loadErrorMutable = MutableStateFlow<OnWebViewLoadListener.Error?>(null)
    val loadError = loadErrorMutable.asStateFlow()

    /** The page shows while there is no load error. */
    val isVisible = loadError.map { it == null }.stateIn(viewModelScope, SharingStarted.Eagerly, true)

    private val loadingStateMutable = MutableStateFlow(LoadingState.INITIALIZING)
    val loadingState = loadingStateMutable.asStateFlow()

    val onWebViewLoadListener = object : OnWebViewLoadListener {
        override fun onPageStarted(url: String) {
            urlMutable.value = url
        }

        override fun onPageFinished(url: String, title: String?) {
            titleMutable.value = title.orEmpty()
            loadingStateMutable.value = LoadingState.LOADED
        }

        override fun onError(error: OnWebViewLoadListener.Error) {
            loadErrorMutable.value = error
        }
    }

    fun setUrl(url: String) {
        urlMutable.value = url
    }

    /** Shows the page again, which loads it anew. */
    fun onClickRefresh() {
        loadErrorMutable.value = null
        loadingStateMutable.value = LoadingState.INITIALIZING
    }
}
