package ru.zenrenix.www.core.data.network.bannedapplication

import io.reactivex.Observable

interface BannedApplicationNetwork {

    /**
     * Package names of the applications the service forbids next to the driver's app.
     */
    fun observeBannedApplication(): Observable<List<String>>

    fun observeIsAppForbidden(): Observable<Boolean>

    fun receiveBannedApplications(inBuffer: ByteArray)

    fun receiveIsAppForbidden(isForbidden: Boolean)
}
