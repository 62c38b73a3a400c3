package ru.zenrenix.www.core.presentation.taximeter

/**
 * Gives the running taximeter to the parts of the app that need it.
 */
interface TaximeterProvider
