/*
 * Handles leaving and deleting the driver account: requests go to Network, an exit signalled by
 * the server reaches live subscribers only, and the delete result is held for subscribers that
 * come later.
 */
package ru.zenrenix.www.core.data.network

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.Optional
import javax.inject.Inject
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.core.data.network.drivercontrol.DeleteAccountResultEnum
import ru.zenrenix.www.core.data.network.drivercontrol.DeleteAccountResultResponse
import ru.zenrenix.www.core.data.network.drivercontrol.DriverControlNetwork

class DriverControlNetworkImpl @Inject constructor(
    private val network: Network
) : BaseNetwork(), DriverControlNetwork {

    private val exitAccountSubject = PublishSubject.create<Boolean>()
    private val deleteAccountResultSubject = NetworkSubject(DeleteAccountResultResponse())

    override fun observeOnExitAccount(): Observable<Boolean> = exitAccountSubject.hide()

    override fun observeDeleteAccountResult(): Observable<DeleteAccountResultResponse> =
        deleteAccountResultSubject.observeValue()

    /**
     * Logs the driver out: the server forgets the device and the connection starts over.
     */
    override fun exitAccount() {
        // The exit message is handed over before the connection is cleared.
        network.sendExitAccount()
        network.clearConnection()
    }

    /** Asks the server to delete the account; the answer comes as a delete-account result. */
    override fun deleteAccount() = network.sendDeleteAccount()

    override fun receiveExitAccount() = exitAccountSubject.onNext(true)

    /**
     * The code indexes DeleteAccountResultEnum; an out-of-range or negative code gives an empty
     * Optional instead of throwing, and subscribers first see the default response.
     */
    override fun receiveDeleteAccountResult(result: Int) = deleteAccountResultSubject.onNext(
        DeleteAccountResultResponse(Optional.ofNullable(DeleteAccountResultEnum.values().getOrNull(result)))
    )
}
