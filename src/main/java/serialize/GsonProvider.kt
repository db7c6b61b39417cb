package serialize

import com.meltatec.serialize.converter.SerializeAsNullConverter
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy

/**
 * 공유 Gson 인스턴스를 게으르게 추출합니다. 구성비용이 큰 GsonBuilder 생성을
 * 한 번만 수행하여 재사용하면서 호출 지점에서는 단순 접근만 필요합니다.
 */
object GsonProvider {

    /**
     * lazy is synchronized by default, so concurrent first accesses build only one instance.
     */
    private val gsonLazy: Gson by lazy { buildGson() }
    private val plainGsonLazy: Gson by lazy { buildDefaultGson() }

    val gson: Gson
        get() = gsonLazy

    private fun buildDefaultGson(): Gson =
        GsonBuilder()
            .serializeNulls()
            .create()

    /**
     * LONG_OR_DOUBLE reads integral JSON numbers as Long and others as Double. Dates carry seconds
     * but no zone offset.
     */
    private fun buildGson(): Gson = GsonBuilder()
        .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        .registerTypeAdapterFactory(SerializeAsNullConverter())
        .create()
}
