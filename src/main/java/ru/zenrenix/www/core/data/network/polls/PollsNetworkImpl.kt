/*
 * Decodes binary poll messages from the network layer and publishes the results through observable
 * subjects, while outgoing requests go straight to Network. receivePollTypes reads a version
 * header and, when a flag says data follows, the poll types with their variants and optional
 * per-type attributes; otherwise it publishes only the version. receiveActivePolls replaces the
 * shared activePolls list, publishes any poll scripts and decides which poll to show.
 * sendPollAnswer reads that same list to pick the next poll, so it sees only the polls from the
 * latest receiveActivePolls call.
 */
package ru.zenrenix.www.core.data.network.polls

import io.reactivex.Observable
import java.util.Collections
import javax.inject.Inject
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.core.data.network.BaseNetwork
import ru.zenrenix.www.core.data.network.NetworkSubject
import ru.zenrenix.www.utils.Utils

class PollsNetworkImpl @Inject constructor(
        private val network: Network
) : BaseNetwork(), PollsNetwork {

    private val pollTypesSubject = NetworkSubject<List<PollTypeResponse>>(emptyList())
    private val pollAttributesSubject = NetworkSubject<Pair<List<PollAttributeResponse>, Int>>(Pair(emptyList(), 0))
    private val pollTypesVersionSubject = NetworkSubject(0)
    private val pollTypesUpdatedSubject = NetworkSubject(0)
    private val showActivePollSubject = NetworkSubject<ActivePollResponse>(ActivePollResponse())
    private val activePollsSubject = NetworkSubject<List<ActivePollResponse>>(emptyList())
    private val scriptPollsSubject = NetworkSubject<Map<Int, String>>(emptyMap())

    /**
     * Each single call on this list is synchronized, but the clear and addAll in
     * receiveActivePolls are two separate calls.
     */
    private val activePolls = Collections.synchronizedList(mutableListOf<ActivePollResponse>())


    override fun observePollTypes(): Observable<List<PollTypeResponse>> {
        return pollTypesSubject.observeValue()
    }

    /**
     * distinctUntilChanged drops values equal to the previous one, so pushing the same poll again
     * does not re-notify subscribers.
     */
    override fun observeActivePoll(): Observable<ActivePollResponse> {
        return showActivePollSubject.observeValue()
                .distinctUntilChanged()
    }

    override fun observeActivePolls(): Observable<List<ActivePollResponse>> {
        return activePollsSubject.observeValue()
    }

    override fun observePollTypesVersion(): Observable<Int> {
        return pollTypesVersionSubject.observeValue()
                .distinctUntilChanged()
    }

    override fun observePollAttributes(): Observable<Pair<List<PollAttributeResponse>, Int>> {
        return pollAttributesSubject.observeValue()
    }

    override fun observeDaoPollTypesUpdated(): Observable<Int> {
        return pollTypesUpdatedSubject.observeValue()
    }

    override fun observeScriptPolls(): Observable<Map<Int, String>> {
        return scriptPollsSubject.observeValue()
    }

    override fun sendPollAnswer(answer: PollAnswerRequest) {
        network.sendPollAnswer(answer)
        //После каждого ответа, показываем первый попавшийся опрос,
        //который не является опросом, на который отвечали
        val poll = activePolls.firstOrNull { it.id != answer.pollId }
        if (poll != null) {
            showActivePollSubject.onNext(poll)
        } else { // Если больше опросов нет, отправляем нулевой ответ
            showActivePollSubject.onNext(ActivePollResponse())
        }
    }

    override fun sendGetPollTypes() {
        network.sendGetPollTypes()
    }


    /**
     * The header is a 4-byte version, a 1-byte flag (1 means type data follows) and a 4-byte type
     * count, so 9 bytes are needed before anything is read; a shorter buffer is ignored.
     */
    override fun receivePollTypes(inBuffer: ByteArray) {
        val offset = 0
        val limit = inBuffer.size
        if (!fits(limit, offset, 9)) return
        val pollTypesVersion: Int = Utils.ByteaToInt(inBuffer, offset)
        val isPollTypesDataFollows : Boolean = inBuffer[offset + 4].toInt() == 1
        val pollTypesCount : Int = Utils.ByteaToInt(inBuffer, offset + 5)

        if(isPollTypesDataFollows) {
            val pollTypesList = mutableListOf<PollTypeResponse>()

            var currentOffset = offset + 9
            // Each type is a 4-byte id, a 4-byte title length, the title bytes, a 4-byte
            // description length, the description, a 4-byte variant count and then the variants.
            // Every length is checked with fits before it is read. Because repeat is inline, each
            // return leaves receivePollTypes itself, so a short buffer publishes nothing.
            repeat(pollTypesCount) {
                if (!fits(limit, currentOffset, 8)) return
                val pollId: Int = Utils.ByteaToInt(inBuffer, currentOffset)
                val pollTitleLength: Int = Utils.ByteaToInt(inBuffer, currentOffset + 4)
                currentOffset += 8
                if (!fits(limit, currentOffset, pollTitleLength)) return
                val pollTitle: String = Utils.ByteaToString(inBuffer, currentOffset, pollTitleLength, network.charsetName)
                currentOffset += pollTitleLength
                if (!fits(limit, currentOffset, 4)) return
                val pollDescriptionLength: Int = Utils.ByteaToInt(inBuffer, currentOffset)
                currentOffset += 4
                if (!fits(limit, currentOffset, pollDescriptionLength)) return
                val pollDescription: String = Utils.ByteaToString(inBuffer, currentOffset, pollDescriptionLength, network.charsetName)
                currentOffset += pollDescriptionLength
                if (!fits(limit, currentOffset, 4)) return
                val pollVariantsCount: Int = Utils.ByteaToInt(inBuffer, currentOffset)
                currentOffset += 4

                val pollVariants = mutableListOf<PollVariantResponse>()
                // Each variant is a 4-byte code, a 4-byte text length, the text and one comment
                // flag byte; a variant with a 3-byte text takes 8 + 3 + 1 = 12 bytes.
                repeat(pollVariantsCount) {
                    if (!fits(limit, currentOffset, 8)) return
                    val pollVariantCode: Int = Utils.ByteaToInt(inBuffer, currentOffset)
                    val pollVariantTextLength: Int = Utils.ByteaToInt(inBuffer, currentOffset + 4)
                    currentOffset += 8
                    if (!fits(limit, currentOffset, pollVariantTextLength)) return
                    val pollVariantText: String = Utils.ByteaToString(inBuffer, currentOffset, pollVariantTextLength, network.charsetName)
                    currentOffset += pollVariantTextLength
                    if (!fits(limit, currentOffset, 1)) return
                    val pollVariantEnableComment: Boolean = inBuffer[currentOffset].toInt() == 1
                    currentOffset ++

                    pollVariants.add(PollVariantResponse(pollVariantCode, pollVariantText, pollVariantEnableComment))
                }
                pollTypesList.add(PollTypeResponse(pollId, pollTitle, pollDescription, pollVariants))
            }
            // Types are published before the attributes are parsed, so an early return in the
            // attribute section still leaves the types published.
            pollTypesSubject.onNext(pollTypesList)

            /// Здесь парсим доп. атрибуты для каждого опроса
            val pollAttributesList = mutableListOf<PollAttributeResponse>()
            // The attribute section is read only when bytes remain after the last type. It then
            // holds one block per type, in the same order as the types.
            if (currentOffset < inBuffer.size) { // Если есть непрочитанные данные в массиве то...
                for (i in 0 until pollTypesCount) {
                    if (!fits(limit, currentOffset, 4)) return
                    val pollAttributesCount = Utils.ByteaToInt(inBuffer, currentOffset)
                    currentOffset += 4
                    // Capping the count at the remaining bytes divided by 4 keeps every 4-byte
                    // read below inside the buffer; with 10 bytes left, at most 2 attributes are
                    // accepted.
                    if (pollAttributesCount < 0 || pollAttributesCount > (limit - currentOffset) / 4) return
                    repeat(pollAttributesCount){
                        val pollAttributeValue = Utils.ByteaToInt(inBuffer, currentOffset)
                        currentOffset += 4
                        // Index i is always valid, because the first loop adds exactly
                        // pollTypesCount types or returns early.
                        pollAttributesList.add(PollAttributeResponse(pollAttributeValue, pollTypesList[i].id))
                    }
                }
            }
            // The attributes are paired with the header version; an empty list is sent when there
            // is no attribute section.
            pollAttributesSubject.onNext(Pair(pollAttributesList, pollTypesVersion))
        } else {
            // Without type data only the version is published, and observePollTypesVersion passes
            // it on only when it differs from the last one.
            pollTypesVersionSubject.onNext(pollTypesVersion)
        }

    }

    /**
     * The size argument can be smaller than the array, so limit takes the smaller of the two for
     * every bounds check.
     */
    override fun receiveActivePolls(inBuffer: ByteArray, size: Int) {
        val offset = 0
        val limit = minOf(size, inBuffer.size)
        if (!fits(limit, offset, 4)) return

        val activePollsCount = Utils.ByteaToInt(inBuffer, offset)
        val responseActivePolls = mutableListOf<ActivePollResponse>()

        var currentOffset = offset + 4
        // Each poll entry is two 4-byte ints, so the count must fit in the remaining bytes divided
        // by 8; a negative count passes this check, and both repeats then run zero times.
        if (activePollsCount > (limit - currentOffset) / 8) return
        repeat(activePollsCount){
            val activePollId = Utils.ByteaToInt(inBuffer, currentOffset)
            val pollId = Utils.ByteaToInt(inBuffer, currentOffset + 4)

            currentOffset += 8
            responseActivePolls.add(ActivePollResponse(activePollId, pollId))
        }

        val responseScriptPolls = mutableMapOf<Int, String>()
        // Each script is a 4-byte poll id, a 4-byte length and the string bytes, stored in the map
        // under that id. A short buffer returns before the scripts, the list or the shown poll are
        // published.
        if (currentOffset < size) { // Если есть скрипты опросов, то парсим
            repeat(activePollsCount){
                if (!fits(limit, currentOffset, 8)) return
                val activePollID = Utils.ByteaToInt(inBuffer, currentOffset)
                val activePollScriptLength = Utils.ByteaToInt(inBuffer, currentOffset + 4)
                currentOffset += 8
                if (!fits(limit, currentOffset, activePollScriptLength)) return
                val activePollScript = Utils.ByteaToString(inBuffer, currentOffset, activePollScriptLength, network.charsetName)
                currentOffset += activePollScriptLength

                responseScriptPolls[activePollID] = activePollScript
            }
        }

        // When there is no script section, an empty map is published.
        scriptPollsSubject.onNext(responseScriptPolls)

        // The first new poll is re-sent only if it differs from the shown one: with shown id 4, a
        // new list [4, 9] re-sends nothing, while [9, 4] shows 9. An empty response clears the
        // shown poll.
        var shouldShowPoll = true
        val activePollId = showActivePollSubject.notNullValue.id
        if( (! activePolls.isEmpty()) && (responseActivePolls.isNotEmpty()) ) {
            shouldShowPoll = activePollId != responseActivePolls[0].id
        } else if (responseActivePolls.isEmpty()) showActivePollSubject.onNext( ActivePollResponse())

        // The list is replaced before activePollsSubject emits, so a subscriber that reacts by
        // calling sendPollAnswer sees the new polls.
        activePolls.clear()
        activePolls.addAll(responseActivePolls)
        activePollsSubject.onNext(responseActivePolls)

        if (shouldShowPoll && responseActivePolls.isNotEmpty()) showActivePollSubject.onNext(responseActivePolls[0])
    }

    /**
     * Re-sends the version currently held by pollTypesVersionSubject, which starts at 0, on the
     * separate updated stream.
     */
    override fun receiveDaoPollTypesUpdated() {
        pollTypesUpdatedSubject.onNext(pollTypesVersionSubject.notNullValue)
    }

    /**
     * Checks that length bytes starting at offset fit below limit. It compares offset <= limit -
     * length instead of adding offset + length, so a huge length cannot overflow; for example,
     * limit 9, offset 0 and length 9 pass. A negative offset or length always fails.
     */
    private fun fits(limit: Int, offset: Int, length: Int): Boolean =
            length >= 0 && offset >= 0 && offset <= limit - length
}
