package ru.zenrenix.www.core.presentation

/**
 * The running application as the feature screens see it.
 */
interface TMDApplication
