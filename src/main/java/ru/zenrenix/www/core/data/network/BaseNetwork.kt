package ru.zenrenix.www.core.data.network

/**
 * Common base of the parts of the server connection that receive the server's messages.
 */
abstract class BaseNetwork
