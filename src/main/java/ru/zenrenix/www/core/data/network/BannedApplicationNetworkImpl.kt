/*
 * Decodes the server's list of banned application names from a byte buffer and holds it, together
 * with an app-forbidden flag; both start from defaults (an empty list and false) that new
 * subscribers receive at once.
 */
package ru.zenrenix.www.core.data.network

import io.reactivex.Observable
import javax.inject.Inject
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.core.data.network.bannedapplication.BannedApplicationNetwork
import ru.zenrenix.www.utils.Utils

class BannedApplicationNetworkImpl @Inject constructor(
    private val network: Network
) : BaseNetwork(), BannedApplicationNetwork {

    private val bannedApplicationSubject = NetworkSubject(emptyList<String>())
    private val appForbiddenSubject = NetworkSubject(false)

    override fun observeBannedApplication(): Observable<List<String>> = bannedApplicationSubject.observeValue()

    /**
     * A flag equal to the last one is not passed on.
     */
    override fun observeIsAppForbidden(): Observable<Boolean> = appForbiddenSubject.observeValue().distinctUntilChanged()

    /**
     * A 4-byte count, then each name as a 4-byte length and its bytes.
     */
    override fun receiveBannedApplications(inBuffer: ByteArray) {
        // Reading starts after the count. For two names of lengths 3 and 5, the lengths sit at 4
        // and 11 and the texts at 8 and 15, each decoded with the connection's charset.
        var offset = 4
        val names = List(Utils.ByteaToInt(inBuffer, 0)) {
            val length = Utils.ByteaToInt(inBuffer, offset)
            offset += 4
            Utils.ByteaToString(inBuffer, offset, length, network.charsetName).also { offset += length }
        }
        bannedApplicationSubject.onNext(names)
    }

    override fun receiveIsAppForbidden(isForbidden: Boolean) = appForbiddenSubject.onNext(isForbidden)
}
