package feature

/** The app's feature switches, by name. */
class FeatureRegistry(val features: Map<String, Any?>)
