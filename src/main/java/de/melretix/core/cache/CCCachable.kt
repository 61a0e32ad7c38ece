package de.melretix.core.cache

/**
 * Annotation for cachable fields.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class CCCachable
