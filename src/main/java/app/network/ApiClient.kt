package app.network

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody

/**
 * 백엔드 API 호출을 추상화합니다.
 */
interface ApiClient {
    /**
     * 지정한 API 인터페이스의 구현체를 생성합니다.
     */
    fun <T> createService(clazz: Class<T>): T


    /**
     * 전달된 suspend 블록을 실행합니다.
     *
     * @param block 실행할 코드
     * @return 블록에서 반환된 결과값
     */
    suspend fun <T> withTransaction(block: suspend () -> T): T



    /**
     * 간단한 JSON 파라미터를 구성합니다.
     */
    fun buildRequestBody(
        params: Map<String, Any?>
    ): RequestBody

    companion object {
        /**
         * Shared JSON content type with an explicit UTF-8 charset, created once in the companion
         * so every request body can reuse it.
         */
        val jsonMediaType: MediaType = "application/json; charset=utf-8".toMediaType()
    }
}
