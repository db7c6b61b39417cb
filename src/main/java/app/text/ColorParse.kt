package app.text

import androidx.compose.ui.graphics.Color
import timber.log.Timber

/**
 * 문자열로 지정된 색상 값을 파싱하여 [Color] 값으로 반환합니다.
 *
 * 이 함수는 Android Compose 환경에서 문자열을 이용한 색상 값 (예: `"#030303"`)을
 * [Color] 형식으로 변환합니다. 만약 파싱 과정에서 오류가 발생하면 [default] 를 반환합니다.
 *
 * @param colorString 색상을 표현하는 문자열 (예: `"#FF5722"`, `"#FFFFFF"`).
 * @param default 파싱에 실패했을 때 반환할 색상
 * @return 파싱된 색상 값 ([Color] 형식)
 *
 * 로그 기록:
 * - 만약 `IllegalArgumentException`이 발생하면, 상세 메시지와 함께 로그를 기록하고 [default] 로 대체합니다.
 *
 * 사용 시 주의:
 * - 색상 문자열은 표준 HTML 형식이나 Hex 값으로 제공해야 합니다.
 */
internal fun Color.Companion.parse(colorString: String, default: Color = Transparent): Color {
    try {
        // parseColor accepts "#RRGGBB" or "#AARRGGBB". For example, "#FF5722" gives an opaque
        // orange.
        return Color(android.graphics.Color.parseColor(colorString))
    } catch (e: IllegalArgumentException) {
        Timber.e(e, "올바르지 않은 색상 값 (#FFFFFF 형태의 색상값 필요)")
    }
    return default
}
