package app.auth.channel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

/**
 * 요소들에 공통된 라벨을 붙입니다.
 *
 * @param label 라벨 텍스트
 * @param labelColor 라벨 텍스트 색상
 * @param labelStyle 라벨 텍스트 스타일
 * @param content label 공통 컴포넌트
 */
@Composable
fun LabelColumn(
    label: String,
    modifier: Modifier = Modifier,
    labelStyle: TextStyle = MaterialTheme.typography.labelMedium,
    labelColor: Color = Color.Black,
    content: @Composable () -> Unit,
) {
    // The label and each content child are spaced 8dp apart. Content emits directly into this
    // Column, so several children stack vertically below the label.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            text = label,
            color = labelColor,
            style = labelStyle,
        )
        content()
    }
}
