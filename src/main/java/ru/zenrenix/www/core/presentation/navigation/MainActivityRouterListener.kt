package ru.zenrenix.www.core.presentation.navigation

/**
 * The main screen's answer to the router's questions.
 */
interface MainActivityRouterListener {
    /**
     * True when the main screen has handled the way home itself.
     */
    fun onNavigateToHome(): Boolean
}
