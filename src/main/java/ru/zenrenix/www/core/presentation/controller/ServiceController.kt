package ru.zenrenix.www.core.presentation.controller

/**
 * A part of the app that lives as long as TMService: created with it, told when the network has
 * started and destroyed with it.
 */
interface ServiceController {
    fun onCreate()
    fun onAfterStartNetwork()
    fun onDestroy()
}
