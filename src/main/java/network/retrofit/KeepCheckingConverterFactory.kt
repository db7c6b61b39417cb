/*
 * Wraps another Retrofit converter factory and checks each request or response body type before
 * handing it over. It walks the type's generic arguments and declared fields and requires every
 * class it reaches to sit in a listed package or carry RuntimeKeep. A failing class makes require
 * throw IllegalArgumentException while the converter is being requested, before any body is
 * converted.
 */
package network.retrofit

import retrofit2.Converter
import retrofit2.Retrofit
import com.meltatec.arch.network.RuntimeKeep
import okhttp3.RequestBody
import okhttp3.ResponseBody
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.LinkedHashSet

/**
 * * 변환은 [delegate] 에서 처리
 * * 응답에 사용되는 타입과 요청 본문에 사용되는 타입이 난독화되는 패키지에 있지 않은지 미리 확인
 * * 문제 발생 시 타입을 옮기거나 [RuntimeKeep] 을 붙임
 */
internal class KeepCheckingConverterFactory(
    private val delegate: Converter.Factory,
) : Converter.Factory() {
    private companion object {
        /**
         * Matching is by typeName prefix, so java.lang also covers java.lang.reflect, and
         * java.util.Date covers only names starting with it.
         */
        val platformPackages = setOf(
            "java.lang",
            "java.util.Date",
            "android.os",
            "com.google.gson"
        )
        /**
         * A class whose name starts with one of these prefixes passes without RuntimeKeep.
         */
        val appPackages = setOf(
            "com.meltatec.arch.user.entity",
            "com.meltatec.feature.ably.domain.dto",
            "com.meltatec.feature.ably.domain.entity",
            "com.meltatec.feature.ably.data.dao",
            "com.meltatec.util.exception",
            "com.meltatec.feature.ablylog.data.dao",
            "com.meltatec.feature.config.aglobellatu.data.dao",
            "com.meltatec.feature.auth.data.dao",
            "com.meltatec.util.entity.logging",
            "com.meltatec.feature.aglo.domain.dto",
            "com.meltatec.feature.aglo.domain.entity",
            "com.meltatec.feature.aglo.data.dao",
        )

        fun isPlatformType(c: Class<*>) = c.isPrimitive || platformPackages.any { c.typeName.startsWith(it) }

        // 타입과 그 필드 타입들을 재귀적으로 검사하고, 난독화되는 패키지의 타입이면 예외를 던짐
        fun collectTypes(root: Type, seen: MutableSet<Type>) {
            if (seen.contains(root)) return
            if (root is ParameterizedType) {
                for (child in root.actualTypeArguments) {
                    collectTypes(child, seen)
                }
            }

            // Anything that is not a plain Class, such as a wildcard or type variable, ends here
            // unchecked; for List<Foo> only Foo is checked, never List.
            if (root !is Class<*>) return
            if (isPlatformType(root)) return

            // Recorded before the field walk, so a field pointing back to this class returns at
            // the first check instead of recursing forever.
            seen.add(root)

            val isRuntimeKept = root.declaredAnnotations.any { it.annotationClass == RuntimeKeep::class }
            val isAppPackage = appPackages.any { root.typeName.startsWith(it) }

            require(isRuntimeKept || isAppPackage) {
                "$root 가 난독화되는 패키지에 존재합니다."
            }
            // Enum fields are not walked at all.
            if (root.isEnum) {
                return
            }
            for (declaredField in root.declaredFields) {
                // Fields whose name contains $ and fields named CREATOR are skipped.
                val skipByFieldName = declaredField.name.contains('$') || "CREATOR" == declaredField.name
                if (skipByFieldName) {
                    continue
                }

                collectTypes(declaredField.genericType, seen)
            }
        }
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit,
    ): Converter<*, RequestBody>? {
        // 요청 본문 타입을 검사
        collectTypes(type, LinkedHashSet())
        return delegate.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)
    }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit,
    ): Converter<ResponseBody, *>? {
        // 응답 본문 타입을 검사
        collectTypes(type, LinkedHashSet())
        return delegate.responseBodyConverter(type, annotations, retrofit)
    }
}
