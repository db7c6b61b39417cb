/*
 * Defines each deep link target as an action, a host path and a sub-path, which serve as the
 * scheme, authority and path of its own URI. extractParams builds an incoming link's parameters
 * from three sources in order: the type's defaults, a tab value from the link's last path segment,
 * and the listed query keys. Entries that share a path, such as SIGN and SIGN_IN, differ only by
 * sub-path.
 */
package app.deeplink

import android.net.Uri
import app.deeplink2.toUri
import app.deeplink2.DeepLinkType as DeepLinkTypeBase
import java.io.File

/**
 * 딥링크 타입 정의
 */
@Suppress("SpellCheckingInspection")
enum class DeepLinkType(
    private val uriAction: String?,
    path: String,
    private val subPath: String,
    val defaultParams: Map<String, Any>?,
    val queryKeys: List<String>? = null,
) : DeepLinkTypeBase {
    /**
     * 기본 액션
     */
    DEFAULT(null, "", "", null),

    /**
     * 메인
     */
    MAIN(
        uriAction = "com.example.intent.action.MAIN",
        path = "main",
        subPath = ":tab_id",
        defaultParams = null,
    ),

    /**
     * 웹뷰
     */
    WEBVIEW(
        uriAction = "com.example.intent.action.WEB",
        path = "webview",
        subPath = "",
        defaultParams = null,
        queryKeys = listOf("url", "encoded_url", "post", "title_bar"),
    ),

    /**
     * 설정 - 알람 설정
     */
    ALARM_SETTINGS(
        uriAction = "com.example.intent.action.ALARM_CONTROL",
        path = "alarm_settings",
        subPath = "",
        defaultParams = null,
    ),

    /**
     * 로그인/가입
     */
    SIGN(
        uriAction = "com.example.intent.action.SIGN",
        path = "sign",
        subPath = "",
        defaultParams = null,
    ),

    /**
     * 로그인
     */
    SIGN_IN(
        uriAction = "com.example.intent.action.SIGN_IN",
        path = "sign",
        subPath = "in",
        defaultParams = null,
    ),

    /**
     * 카테고리 탭
     */
    CATEGORY(
        uriAction = "com.example.intent.action.MAIN",
        path = "category",
        subPath = "",
        defaultParams = mapOf("tab_id" to "category"),
    ),

    /**
     * 랭킹 탭
     */
    RANKING(
        uriAction = "com.example.intent.action.MAIN",
        path = "ranking",
        subPath = "",
        defaultParams = mapOf("tab_id" to "ranking"),
    ),

    /**
     * 홈 탭
     */
    HOME(
        uriAction = "com.example.intent.action.MAIN",
        path = "home",
        subPath = "",
        defaultParams = mapOf("tab_id" to "home"),
    ),

    /**
     * 마이페이지 탭
     */
    MYPAGE(
        uriAction = "com.example.intent.action.MAIN",
        path = "mypage",
        subPath = "",
        defaultParams = mapOf("tab_id" to "mypage"),
    ),
    ;

    /**
     * Built once, on first access.
     */
    override val uri: Uri by lazy { toUri() }
    /**
     * DEFAULT has a null action, which yields an empty scheme.
     */
    override val scheme: String
        get() = uriAction.orEmpty()
    /**
     * Takes the constructor's path argument, while the overriding path property below returns
     * subPath, so SIGN_IN has authority "sign" and path "in".
     */
    override val authority: String = path
    override val path: String
        get() = subPath

    /**
     * 딥링크 URI에서 파라미터 추출
     */
    fun extractParams(uri: Uri): Map<String, Any> = buildMap<String, Any> {
        // Defaults go in first, so a path or query value read below overwrites a shared key;
        // CATEGORY starts with tab_id = "category".
        defaultParams?.let { putAll(it) }

        // 타입 URI 경로 중 pathSeparator로 시작하는 세그먼트가 파라미터 이름
        this@DeepLinkType.uri.pathSegments
            .filter { it.startsWith(File.pathSeparator) }
            .map { it.replace(File.pathSeparator, "") }
            .forEachIndexed { _, key ->
                if (key == "tab" || key == "tab_id") {
                    // On Android File.pathSeparator is ":", so a ":tab_id" segment in the type's
                    // URI names tab_id and the incoming link's last path segment fills it; a link
                    // ending in /home gives tab_id = "home".
                    put(key, uri.pathSegments.last())
                }
            }

        // Only WEBVIEW lists query keys; when a key repeats, its last value wins, so ?url=a&url=b
        // stores url = "b".
        queryKeys
            ?.filter { uri.queryParameterNames.contains(it) }
            ?.forEach { key ->
                uri.getQueryParameters(key)?.let { put(key, it.last()) }
            }
    }.toMap()
}
