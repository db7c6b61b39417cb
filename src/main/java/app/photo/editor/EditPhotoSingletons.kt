/*
 * Holds fixed composable lambdas for the photo editing UI in one object. Every caller gets the
 * same lambda instances instead of building new ones at each call site. Each value draws one white
 * icon or one white label from resources and takes no parameters, so placement is left to whoever
 * invokes it.
 */
package app.photo.editor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.design.R as DesignR

object EditPhotoSingletons {
    /**
     * requiredSize forces 24dp even when the parent's constraints are smaller or larger. The other
     * icons here set no size and fall back to Icon's default sizing.
     */
    val icon: @Composable () -> Unit = {
        Icon(
                painter = painterResource(id = DesignR.drawable.ic_navigation),
                contentDescription = null,
                modifier = Modifier.requiredSize(24.dp),
                tint = Color.White,
            )
    }

    /**
     * The RowScope receiver means this lambda can only be invoked inside a Row-scoped content
     * slot. The small negative letter spacing tightens the bold 12sp text.
     */
    val label2: @Composable RowScope.() -> Unit = {
        Text(
                text = stringResource(id = R.string.edit_photo_text_button),
                color = Color.White,
                textAlign = TextAlign.Center,
                style = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Bold, letterSpacing = (-0.02).sp),
            )
    }

    /**
     * label3, label4 and label5 differ only in their drawable. None sets a modifier, so each is
     * sized by Icon's defaults within the caller's layout.
     */
    val label3: @Composable () -> Unit = {
        Icon(
                painter = painterResource(id = R.drawable.ic_edit_first_action),
                contentDescription = null,
                tint = Color.White,
            )
    }

    val label4: @Composable () -> Unit = {
        Icon(
                painter = painterResource(id = R.drawable.ic_edit_second_action),
                contentDescription = null,
                tint = Color.White,
            )
    }

    val label5: @Composable () -> Unit = {
        Icon(
                painter = painterResource(id = R.drawable.ic_edit_third_action),
                contentDescription = null,
                tint = Color.White,
            )
    }
}
