/*
 * Immutable holder of one flag saying whether car attributes are needed.
 */
package ru.zenrenix.www.mainactivity.domain

data class MainActivityCarAttributesInfo(
    val isNeedCarAttributes: Boolean
)
