/*
 * Declares the polls channel and holds no logic of its own. receive methods take raw byte buffers,
 * except receiveDaoPollTypesUpdated, which takes nothing. observe methods return RxJava
 * Observables of poll types, active polls, versions, attributes paired with an Int, and Int-keyed
 * script texts. send methods carry an answer or ask for the poll types.
 */
package ru.zenrenix.www.core.data.network.polls

import io.reactivex.Observable

interface PollsNetwork {

    fun observePollTypes(): Observable<List<PollTypeResponse>>

    fun observeActivePoll(): Observable<ActivePollResponse>

    fun observeActivePolls(): Observable<List<ActivePollResponse>>

    fun observePollTypesVersion(): Observable<Int>

    fun observePollAttributes(): Observable<Pair<List<PollAttributeResponse>, Int>>

    fun observeDaoPollTypesUpdated(): Observable<Int>

    fun observeScriptPolls(): Observable<Map<Int, String>>

    fun sendPollAnswer(answer: PollAnswerRequest)

    fun sendGetPollTypes()

    fun receivePollTypes(inBuffer: ByteArray)

    fun receiveActivePolls(inBuffer: ByteArray, size: Int)

    fun receiveDaoPollTypesUpdated()
}
