/*
 * Builds the app bar controls (a back button, a cart menu and a search menu) on ArchBackIcon and
 * ArchAppBarMenu, tinting them from AgloTheme. The cart menu also draws a round badge with the
 * item count. The AgloMenus object and the top-level appBarBackButton forward to the back button
 * with its defaults.
 */
package app.designsystem

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape

import androidx.compose.material.Icon
import androidx.compose.material.Text

import androidx.compose.runtime.Composable

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import app.palette.menu.ArchAppBarMenu
import app.palette.menu.ArchBackIcon

import app.theme2.AgloTheme
import app.theme.R

/**
 * The optional suspend onClick is forwarded to ArchBackIcon without change.
 */
@Composable
fun AgloAppBarBackButton(
    modifier: Modifier = Modifier,
    onClick: (suspend () -> Unit)? = null,
) {
    ArchBackIcon(
        tint = AgloTheme.colors.appBarIcon,
        modifier = modifier,
        onClick = onClick,
    )
}

@Composable
fun AgloCartMenu(
    itemCount: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // aspectRatio(0.818f) is appended to the caller's modifier and sets width to 0.818 times
    // height. A 44dp-tall menu is therefore about 36dp wide.
    ArchAppBarMenu(
        "장바구니",
        onClick,
        modifier.aspectRatio(0.818f),
    ) {
        // contentDescription is null, so accessibility services treat the icon as decorative.
        Icon(
            painterResource(R.drawable.cart),
            contentDescription = null,
            tint = AgloTheme.colors.content,
        )
        // The badge appears only for a positive count; zero or a negative count shows the bare
        // icon.
        if (itemCount > 0) {
            // Round badge with the item count, overlapping the icon's top edge
            Box(
                modifier =
                    Modifier
                        .offset(14.dp, (-6).dp)
                        .size(16.dp, 16.dp)
                        .background(AgloTheme.colors.black, CircleShape),
            ) {
                // The full count is drawn centred in the 16dp circle, in caption style.
                Text(
                    text = itemCount.toString(),
                    modifier = Modifier.align(Alignment.Center),
                    color = AgloTheme.colors.badgeContent,
                    style = AgloTheme.typography.caption,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}

/**
 * Same slot and aspect ratio as the cart menu, with a single icon and no badge.
 */
@Composable
fun AgloSearchMenu(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    ArchAppBarMenu(
        "검색",
        onClick,
        modifier.aspectRatio(0.818f),
    ) {
        Icon(
            painterResource(R.drawable.search),
            contentDescription = null,
            tint = AgloTheme.colors.content,
        )
    }
}

/** The app bar menus under the names that screens call them by. */
object AgloMenus {
    /**
     * Delegates with the default modifier and no onClick.
     */
    @Composable
    fun appBarBackButton() = AgloAppBarBackButton()
}

@Composable
fun appBarBackButton() = AgloAppBarBackButton()
