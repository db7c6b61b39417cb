package app.palette.menu

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import app.modifier.suspendClickable
import app.palette.R

/** The app bar's back arrow; without [onClick] a tap goes back as the system back does. */
@Composable
fun ArchBackIcon(tint: Color, modifier: Modifier = Modifier, onClick: (suspend () -> Unit)? = null) {
    val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    Icon(
        painterResource(R.drawable.ic_back),
        contentDescription = "뒤로 가기",
        tint = tint,
        modifier = modifier.suspendClickable { if (onClick != null) onClick() else dispatcher?.onBackPressed() },
    )
}
