/*
 * Stand-in for Gradle's Kotlin DSL, which no registry serves: only the `assign` that wing calls.
 */
package org.gradle.kotlin.dsl

import org.gradle.api.provider.Property

/**
 * Sets the property to value, as `property = value` does in a build script.
 */
fun <T> Property<T>.assign(value: T?) = set(value)
