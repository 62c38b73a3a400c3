/*
 * Contract for reading one poll type's detail as a stream and for sending the driver's chosen
 * variant, comment and attribute values to the server.
 */
package ru.zenrenix.www.activepoll.data

import io.reactivex.Observable
import ru.zenrenix.www.activepoll.domain.ActivePollAttributeAnswer
import ru.zenrenix.www.activepoll.domain.ActivePollDetail
import ru.zenrenix.www.activepoll.domain.PollAnswer

interface ActivePollRepository {
    fun observePollDetail(pollTypeId: Int): Observable<ActivePollDetail>
    fun sendPollAnswer(pollId: Int, answer: PollAnswer, attributes: List<ActivePollAttributeAnswer>)
}
