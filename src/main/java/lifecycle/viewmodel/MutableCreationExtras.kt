package lifecycle.viewmodel

/**
 * 값을 설정할 수 있는 [CreationExtras]의 구현입니다.
 *
 * 동일한 [CreationExtras.Key]로 `set`을 여러 번 호출하면 값이 덮어써집니다. 이 클래스는 스레드 안전하지 않습니다.
 *
 * @param initialExtras 처음에 복사해 둘 `extras`들입니다.
 */
class MutableCreationExtras(initialExtras: CreationExtras = CreationExtras.Empty) : CreationExtras() {

    init {
        // Entries are copied once here. Later changes to initialExtras are not seen.
        extras.putAll(initialExtras.extras)
    }

    /** 주어진 [key]의 `extras` 값을 반환합니다. 값이 없으면 `null`을 반환합니다. */
    override operator fun <T> get(key: Key<T>): T? = extras[key] as T?

    /** 주어진 [key] 타입에 대한 값을 설정합니다. */
    operator fun <T> set(key: Key<T>, t: T) {
        // get casts unchecked. It is only correct because set pairs a Key<T> with a T.
        extras[key] = t
    }
}
