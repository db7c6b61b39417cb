package com.meltatec.arch.network

/** Marks a class that is serialized by reflection, outside the packages KeepCheckingConverterFactory trusts. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
annotation class RuntimeKeep
