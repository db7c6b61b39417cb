package provider

/** A class of static provider functions. */
interface ProviderModule
