/*
 * Builds an error panel for a failed web view load: an icon, a title, a message and a button row
 * supplied by the caller, stacked in one column and centered horizontally. The message depends on
 * the optional error. With no error, a generic description is shown. Otherwise a private extension
 * maps the error's subtype to a string resource. WebViewNetworkErrorLayout provides the Box and
 * Column that hold these children in the order they are emitted.
 */
package app.webview.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.attr.Drawables
import app.attr.Strings
import com.meltatec.arch.presentation.listener.OnWebViewLoadListener
import common.CommonStrings

@Composable
fun WebViewNetworkError(
    headerStyle: TextStyle,
    contentStyle: TextStyle,
    containerColor: Color,
    buttonLayout: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    error: OnWebViewLoadListener.Error? = null,
) {
    // This is recomputed only when error changes. For example, an ErrorNetwork yields the
    // CommonStrings network-error description.
    val errorMessageRes by remember(error) {
        derivedStateOf { error.errorMessageRes }
    }
    WebViewNetworkErrorLayout(
        modifier = modifier,
    ) {
        Image(
            painter = painterResource(id = Drawables.icNetworkError),
            contentDescription = null,
        )
        Text(
            modifier = Modifier.padding(top = 4.dp),
            text = stringResource(id = Strings.networkErrorTitle),
            style = headerStyle,
        )

        // A null error shows this module's own description, which is a different string from the
        // CommonStrings one used for ErrorNetwork.
        if (error == null) {
            Text(
                modifier = Modifier.padding(top = 14.dp),
                text = stringResource(id = Strings.networkErrorDescription),
                style = contentStyle,
                color = containerColor,
                textAlign = TextAlign.Center,
            )
        } else {
            // The mapping returns -1 for error subtypes it does not list, and stringResource
            // cannot take -1. Such errors therefore show an empty message under the title.
            val msg = if (errorMessageRes != -1) stringResource(id = errorMessageRes) else ""
            Text(
                modifier = Modifier.padding(top = 14.dp),
                text = msg,
                style = contentStyle,
                color = containerColor,
                textAlign = TextAlign.Center,
            )
        }
        // The buttons come last, below the message, inside the same padded column.
        buttonLayout()
    }
}

@Composable
private fun WebViewNetworkErrorLayout(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart,
    ) {
        // The column fills the Box, centers each child horizontally and adds 16dp of padding on
        // the left and right.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .align(Alignment.Center)
                .padding(horizontal = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            content()
        }
    }
}

// String resource for the error's message, or -1 when there is none
private val OnWebViewLoadListener.Error?.errorMessageRes: Int
    get() = when (this) {
        is OnWebViewLoadListener.Error.ErrorUnKnown -> Strings.unknownErrorDescription
        is OnWebViewLoadListener.Error.ErrorNotSupport, is OnWebViewLoadListener.Error.ErrorAuth -> Strings.unsupportedErrorDescription
        is OnWebViewLoadListener.Error.ErrorNetwork -> CommonStrings.networkErrorDescription
        else -> -1
    }
