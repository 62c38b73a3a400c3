/*
 * Handles leaving and deleting the account. Each request has a receive counterpart, and the delete
 * result arrives as a raw Int code.
 */
package ru.zenrenix.www.core.data.network.drivercontrol

import io.reactivex.Observable

interface DriverControlNetwork {

    fun observeOnExitAccount(): Observable<Boolean>

    fun observeDeleteAccountResult(): Observable<DeleteAccountResultResponse>

    fun exitAccount()

    fun deleteAccount()

    fun receiveExitAccount()

    fun receiveDeleteAccountResult(result: Int)
}
