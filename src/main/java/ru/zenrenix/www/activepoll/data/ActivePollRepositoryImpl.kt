/*
 * Builds the poll detail from two network streams, the poll types and the links from poll types to
 * attributes, and turns the driver's answer into one request. Each time either stream emits, the
 * latest values of both are combined. The linked attributes are looked up in the shared
 * AttributesStorage and named in the device language. Sending hands the request to the network
 * layer and returns nothing, so its outcome is not seen here.
 */
package ru.zenrenix.www.activepoll.data

import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import java.util.Locale
import javax.inject.Inject
import ru.zenrenix.www.Storage.Attributes.AttributesStorage
import ru.zenrenix.www.activepoll.domain.ActivePollAttributeAnswer
import ru.zenrenix.www.activepoll.domain.ActivePollDetail
import ru.zenrenix.www.activepoll.domain.PollAnswer
import ru.zenrenix.www.core.data.network.polls.PollAnswerRequest
import ru.zenrenix.www.core.data.network.polls.PollsNetwork

/**
 * Emissions whose type list lacks the wanted pollTypeId are dropped before the lookup, so first()
 * in the map cannot throw. No detail comes out until both streams have emitted and that type is
 * present. Links whose attribute id is not in storage are skipped by mapNotNull.
 */
class ActivePollRepositoryImpl @Inject constructor(
    private val pollsNetwork: PollsNetwork
) : ActivePollRepository {

    /**
     * The poll type with its variants, and the driver's attributes the server attached to that type.
     */
    override fun observePollDetail(pollTypeId: Int): Observable<ActivePollDetail> =
        Observables.combineLatest(pollsNetwork.observePollTypes(), pollsNetwork.observePollAttributes())
            .filter { (types, _) -> types.any { it.id == pollTypeId } }
            .map { (types, attributes) ->
                types.first { it.id == pollTypeId }.toActivePollDetail(
                    attributes.first.filter { it.pollId == pollTypeId }
                        .mapNotNull { AttributesStorage.getInstance().getAttributeById(it.attributeId) }
                        .map { it.toActivePollAttribute(Locale.getDefault().language) }
                )
            }

    /**
     * The request carries the poll id, the variant code, the comment and every attribute answer in
     * a single call.
     */
    override fun sendPollAnswer(pollId: Int, answer: PollAnswer, attributes: List<ActivePollAttributeAnswer>) {
        pollsNetwork.sendPollAnswer(
            PollAnswerRequest(pollId, answer.variantCode, answer.comment, attributes.map { it.toPollAnswerAttributeRequest() })
        )
    }
}
