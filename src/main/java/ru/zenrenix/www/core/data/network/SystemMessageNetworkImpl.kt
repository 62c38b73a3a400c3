/*
 * Decodes a list of system messages from a raw buffer and publishes it to observers through a
 * NetworkHolder stream.
 */
package ru.zenrenix.www.core.data.network

import io.reactivex.Observable
import javax.inject.Inject
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.core.data.network.systemmessage.SystemMessageNetwork
import ru.zenrenix.www.utils.Utils

class SystemMessageNetworkImpl @Inject constructor(
    private val network: Network
) : BaseNetwork(), SystemMessageNetwork {

    private val messagesSubject = NetworkSubject(emptyList<String>())

    override fun observeMessages(): Observable<NetworkHolder<List<String>>> = messagesSubject.observeNetworkHolder()

    /**
     * A 4-byte count, then each message as a 4-byte length and its text.
     */
    override fun receiveMessages(inBuffer: ByteArray) {
        // offset walks through the buffer: the count is at 0 and the first length at 4. With
        // lengths 2 and 3, the texts start at 8 and 14.
        var offset = 4
        val messages = List(Utils.ByteaToInt(inBuffer, 0)) {
            val length = Utils.ByteaToInt(inBuffer, offset)
            offset += 4
            // Each message's text is decoded with Network's charset, and offset then moves past it
            // to the next length.
            Utils.ByteaToString(inBuffer, offset, length, network.charsetName).also { offset += length }
        }
        messagesSubject.onNext(messages)
    }
}
