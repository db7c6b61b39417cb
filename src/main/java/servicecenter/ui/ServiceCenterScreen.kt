/*
 * Builds a service-center bottom panel in Compose: a white sheet with rounded top corners, a
 * header with a close icon, then a stack of tappable inquiry rows. ServiceCenterScreen arranges
 * the pieces and hands each callback straight to the composable that owns the tap.
 * ServiceCenterTop draws the header, and ServiceCenterInquiryItem draws one full-width bold row.
 * Nothing here holds state; the two Boolean flags alone decide which optional rows appear.
 */
package servicecenter.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import app.modifier.suspendClickable

@Composable
fun ServiceCenterScreen(
    showKakao: Boolean,
    showMobile: Boolean,
    onClickClose: () -> Unit,
    onClickEmail: () -> Unit,
    onClickKakao: () -> Unit,
    onClickMobile: () -> Unit,
    modifier: Modifier = Modifier
) {
    // clip runs before background so the white fill takes the rounded top corners; with the order
    // swapped the corners would be painted square.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp))
            .background(Color.White)
            .padding(top = 10.dp, bottom = 16.dp),
        verticalArrangement = Arrangement.Top
    ) {
        ServiceCenterTop(onClickClose = onClickClose)
        Divider()
        // The email row is shown on every call, while the other two rows depend on showKakao and
        // showMobile.
        ServiceCenterInquiryItem(onClick = onClickEmail, text = stringResource(R.string.service_center_email))
        // Each optional row brings its own leading Divider, so hiding a row also drops its
        // separator and two dividers never sit next to each other.
        if (showKakao) {
            Divider()
            ServiceCenterInquiryItem(onClick = onClickKakao, text = stringResource(R.string.service_center_kakao))
        }
        if (showMobile) {
            Divider()
            ServiceCenterInquiryItem(onClick = onClickMobile, text = stringResource(R.string.service_center_mobile))
        }
    }
}

@Composable
private fun ServiceCenterInquiryItem(
    onClick: () -> Unit,
    text: String,
    modifier: Modifier = Modifier
) {
    // The click modifier comes before padding, so the padded area, 24dp on the sides and 20dp
    // above and below, is part of the touch target.
    Text(
        modifier = modifier
            .suspendClickable(onClick = onClick)
            .fillMaxWidth()
            .padding(horizontal = 24.dp, vertical = 20.dp),
        text = text,
        style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold)
    )
}

@Composable
private fun ServiceCenterTop(
    onClickClose: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The Box centres the title across the full width while the icon is pinned to the start edge,
    // so the icon's size does not shift the title.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(52.dp)
            .padding(horizontal = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        // Clipping comes before the click modifier, so anything it draws stays inside the circle.
        // The 6dp inner padding leaves a 24dp glyph (36 − 2×6) inside a 36dp tap area.
        Image(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .size(36.dp)
                .clip(CircleShape)
                .suspendClickable(onClick = onClickClose)
                .padding(6.dp),
            painter = painterResource(id = R.drawable.ic_close),
            contentDescription = "닫기 버튼"
        )
        Text(
            modifier = Modifier.align(Alignment.Center),
            text = stringResource(R.string.service_center_title),
            style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold),
            color = Color(0xFF777777)
        )
    }
}
