package annotations

/** A response field kept for older servers; newer ones send its successor beside it. */
@Target(AnnotationTarget.PROPERTY)
annotation class LegacyProperty
