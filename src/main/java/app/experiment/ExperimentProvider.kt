/*
 * Declares an A/B-test provider contract plus a companion holding one process-wide instance;
 * getProvider throws until setProvider runs, while getVariant returns null instead.
 */
package app.experiment

/**
 * A/B 테스트를 위한 서비스의 인터페이스
 */
interface ExperimentProvider {
    companion object ExperimentProviderHolder {
        /**
         * Plain field with no locking; the latest setProvider call wins.
         */
        private var provider: ExperimentProvider? = null
        fun setProvider(experimentProvider: ExperimentProvider) {
            provider = experimentProvider
        }

        fun getProvider(): ExperimentProvider {
            return provider ?: error("no instance")
        }

        fun getVariant(key: String): String? {
            return provider?.getAssignment(key)?.value
        }
    }

    suspend fun loadAssignments(keys: List<String>?)

    fun hasExperiment(key: String): Boolean

    fun getAssignment(key: String): ExperimentAssignment?
}
