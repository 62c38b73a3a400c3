/*
 * Decodes news-list and news-detail messages from binary buffers and publishes them through two
 * NetworkSubject instances. It also sends news requests and read status back through Network.
 * receiveNews feeds observeNews, which drops consecutive equal lists, and receiveNewsDetail feeds
 * observeNewsDetail. Both parsers read 4-byte ints and length-prefixed strings with a running
 * offset, and return without publishing when a length runs past the buffer.
 */
package ru.zenrenix.www.core.data.network

import io.reactivex.Observable
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.util.ArrayList
import javax.inject.Inject
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.core.data.network.news.NewsDetailResponse
import ru.zenrenix.www.core.data.network.news.NewsListResponse
import ru.zenrenix.www.core.data.network.news.NewsNetwork
import ru.zenrenix.www.core.data.network.news.NewsResponse
import ru.zenrenix.www.utils.Utils

class NewsNetworkImpl @Inject constructor(
    private val network: Network
) : BaseNetwork(), NewsNetwork {

    private val newsSubject = NetworkSubject(
        defaultValue = NewsListResponse()
    )

    private val newsDetailSubject = NetworkSubject(
        defaultValue = NewsDetailResponse()
    )

    /**
     * Layout: the version int at 0, a presence flag at 4 and the item count at 5. Items of id,
     * flag and length-prefixed text follow from offset 9, optionally followed by one read-flag
     * byte per kept item.
     */
    override fun receiveNews(inBuffer: ByteArray, size: Int) {
        var dataLen: Int
        var stringTemp: String
        val version = Utils.ByteaToInt(inBuffer, 0)
        var arrayPos = 5
        val isNewsExist = inBuffer[4] == 0x1.toByte()
        val news: List<NewsResponse> = if (isNewsExist) {
            val newsCount = Utils.ByteaToInt(inBuffer, 5)
            arrayPos += 4
            val news = ArrayList<NewsResponse>()
            var i = 0
            while (i < newsCount) {
                val newsId = Utils.ByteaToInt(inBuffer, arrayPos)
                arrayPos += 4
                val newsFlag = Utils.ByteaToInt(inBuffer, arrayPos)
                arrayPos += 4
                dataLen = Utils.ByteaToInt(inBuffer, arrayPos)
                arrayPos += 4
                // A bad length aborts the method, so the items parsed so far are discarded and
                // nothing is published.
                if (dataLen < 0 || dataLen > inBuffer.size - arrayPos) return
                stringTemp = Utils.ByteaToString(
                    inBuffer,
                    arrayPos,
                    dataLen,
                    network.charsetName
                )
                val newsStr = stringTemp.trim()
                arrayPos += dataLen
                // Items with a non-positive id or blank text are skipped, but their bytes are
                // still consumed, so later items stay aligned.
                if (newsId > 0 && !newsStr.isEmpty()) {
                    news.add(
                        NewsResponse(
                            remoteId = newsId,
                            message = newsStr,
                            newsFlag = newsFlag,
                            isRead = false
                        )
                    )
                }
                i++
            }

            // Trailing bytes are read flags applied in order to the kept items. If fewer bytes
            // remain than items, the rest stay unread, e.g. 3 items with 2 flag bytes leave the
            // third false.
            if (arrayPos < size) {
                news.map {
                    it.copy(isRead = arrayPos < size && arrayPos < inBuffer.size && inBuffer[arrayPos++] == 0x1.toByte())
                }
            } else {
                news
            }
        } else {
            emptyList()
        }

        // A version of 0 or below publishes nothing. A positive version whose flag byte is not 1
        // publishes an empty list.
        if (version > 0) {
            newsSubject.onNext(
                NewsListResponse(
                    newsVersion = version,
                    news = news
                )
            )
        }
    }

    /**
     * Layout: the id at 0, a confirmation int at 4, an unused int at 8 and the receive time at 12,
     * taken as epoch seconds in UTC. Then come the title and message as length-prefixed strings
     * and an optional trailing flag byte.
     */
    override fun receiveNewsDetail(inBuffer: ByteArray, size: Int) {
        var arrayPos: Int
        var dataLen: Int
        arrayPos = 0

        val newsId = Utils.ByteaToInt(inBuffer, arrayPos)
        arrayPos += 4

        val confirmedByOperator = Utils.ByteaToInt(inBuffer, arrayPos)
        arrayPos += 4

        // Field read but not used
        Utils.ByteaToInt(inBuffer, arrayPos)
        arrayPos += 4

        val receiveDate = Utils.ByteaToInt(inBuffer, arrayPos)
        arrayPos += 4

        dataLen = Utils.ByteaToInt(inBuffer, arrayPos)
        arrayPos += 4
        if (dataLen < 0 || dataLen > inBuffer.size - arrayPos) return
        val stringTemp = Utils.ByteaToString(inBuffer, arrayPos, dataLen, network.charsetName)
        // This trim drops every leading and trailing character up to and including space, control
        // characters included. The message below uses the default whitespace trim.
        val title = stringTemp.trim { it <= ' ' }
        arrayPos += dataLen

        dataLen = Utils.ByteaToInt(inBuffer, arrayPos)
        arrayPos += 4
        if (dataLen < 0 || dataLen > inBuffer.size - arrayPos) return
        val stringTemp2 = Utils.ByteaToString(inBuffer, arrayPos, dataLen, network.charsetName)
        val msg = stringTemp2.trim()
        arrayPos += dataLen

        // When the trailing byte is missing the news need not be confirmed; only a byte of exactly
        // 1 sets the flag.
        val mustBeConfirmed = arrayPos < size && arrayPos < inBuffer.size && inBuffer[arrayPos] == 0x1.toByte()

        // The detail is published only with a positive id and with both title and message
        // non-blank after trimming.
        if (newsId > 0 && !title.isEmpty() && !msg.isEmpty()) {
            newsDetailSubject.onNext(
                NewsDetailResponse(
                    newsId = newsId,
                    title = title,
                    message = msg,
                    receiveDate = LocalDateTime.ofEpochSecond(
                        receiveDate.toLong(),
                        0,
                        ZoneOffset.UTC
                    ),
                    isConfirmed = confirmedByOperator,
                    mustConfirm = mustBeConfirmed
                )
            )
        }
    }

    /**
     * distinctUntilChanged suppresses a list equal to the previous one, so a repeated identical
     * news message does not notify subscribers again.
     */
    override fun observeNews(): Observable<NewsListResponse> {
        return newsSubject
            .observeValue()
            .distinctUntilChanged()
    }

    override fun observeNewsDetail(): Observable<NewsDetailResponse> = newsDetailSubject.observeValue()

    override fun requireNewsDetail(remoteId: Int) {
        network.sendNewsItemReq(remoteId)
    }

    override fun sendNewsStatusIsRead(lastRemoteId: Int) {
        network.sendMessageState(lastRemoteId, 4)
    }
}
