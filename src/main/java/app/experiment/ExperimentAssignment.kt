package app.experiment

/**
 * 실험 개별 할당 결과를 표현하는 데이터 자료형
 *
 * @property key 실험의 키
 * @property value 할당된 변형(Variant)의 값
 * @property originValue 실험의 원래값
 */
data class ExperimentAssignment(
    val key: String,
    val value: String,
    val originValue: String
) {
    /**
     * Only key and value appear in the string; originValue is left out.
     */
    override fun toString(): String {
        return "$key:$value"
    }
}
