package ru.zenrenix.www.core.data.network.servertime

interface ServerTimeNetwork {

    /**
     * The server's clock in epoch seconds: the app then counts time as the server does.
     */
    fun receiveServerTime(serverTime: Int)
}
