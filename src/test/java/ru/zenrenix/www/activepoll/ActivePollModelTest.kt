/*
 * Tests ActivePollModel on poll 7 against a PollsNetwork proxy. Its observePollTypes returns one
 * type with two variants, the second taking a comment, and observePollAttributes returns nothing.
 * sendPollAnswer records its request, and any other call returns null. With trampoline schedulers,
 * observePoll fills the state synchronously, so the type's message can be read at once. Selecting,
 * commenting and sending then act in order on the test thread.
 */
package ru.zenrenix.www.activepoll

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.www.activepoll.data.ActivePollRepositoryImpl
import ru.zenrenix.www.activepoll.domain.ActivePoll
import ru.zenrenix.www.activepoll.domain.ActivePollModel
import ru.zenrenix.www.core.data.network.polls.PollAnswerRequest
import ru.zenrenix.www.core.data.network.polls.PollAttributeResponse
import ru.zenrenix.www.core.data.network.polls.PollTypeResponse
import ru.zenrenix.www.core.data.network.polls.PollVariantResponse
import ru.zenrenix.www.core.data.network.polls.PollsNetwork
import ru.zenrenix.www.core.domain.RxSchedulers

/**
 * Answering poll 7 (type 3) sends the chosen variant with the driver's comment and closes the poll.
 */
@RunWith(RobolectricTestRunner::class)
class ActivePollModelTest {

    private val schedulers = object : RxSchedulers {
        override fun io() = Schedulers.trampoline()
        override fun main() = Schedulers.trampoline()
    }

    /**
     * Every request passed to sendPollAnswer, in the order sent.
     */
    private val sent = mutableListOf<PollAnswerRequest>()

    private val network = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PollsNetwork::class.java)) { _, method, args ->
        when (method.name) {
            "observePollTypes" -> Observable.just(listOf(
                PollTypeResponse(3, "Качество", "Как прошла смена?",
                    listOf(PollVariantResponse(1, "Хорошо"), PollVariantResponse(2, "Плохо", enableComment = true)))
            ))
            "observePollAttributes" -> Observable.just(Pair(emptyList<PollAttributeResponse>(), 0))
            "sendPollAnswer" -> { sent += args[0] as PollAnswerRequest; null }
            else -> null
        }
    } as PollsNetwork

    /**
     * The proxy's single poll type has id 3, which matches the 3 given here; 7 reappears as the
     * poll id in the expected request.
     */
    private val model = ActivePollModel(schedulers, ActivePollRepositoryImpl(network), ActivePoll(7, 3))

    @Test
    fun answeringThePollSendsTheChosenVariantAndComment() {
        model.observePoll().subscribe()
        assertEquals("Как прошла смена?", model.getState().pollDetail.message)

        model.selectVariant(2)
        model.setVariantComment(2, "Пробки")
        model.sendPollAnswer()

        // The request carries poll 7, variant 2, its comment and an empty list, and the model then
        // asks for the poll to close.
        assertEquals(listOf(PollAnswerRequest(7, 2, "Пробки", emptyList())), sent)
        assertTrue(model.getState().forceClosePoll)
    }
}
