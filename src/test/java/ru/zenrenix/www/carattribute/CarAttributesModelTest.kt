/*
 * Feeds car attributes to CarAttributesModel through the subject in AttributesStorage and records
 * what it sends through a hand-made CarAttributeNetwork. Both schedulers are trampoline, so every
 * onNext has updated the state before the next line runs. The polls network is a dynamic proxy
 * whose observeActivePoll answers with a subject the test drives, while every other method answers
 * with an Observable that never emits. The model subscribes to attributes and active polls as it
 * is built, so the test only pushes values and reads state.
 */
package ru.zenrenix.www.carattribute

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.www.Storage.Attributes.Attribute
import ru.zenrenix.www.Storage.Attributes.Attributes
import ru.zenrenix.www.Storage.Attributes.AttributesStorage
import ru.zenrenix.www.carattribute.data.CarAttributesRepositoryImpl
import ru.zenrenix.www.carattribute.domain.CarAttributesModel
import ru.zenrenix.www.core.data.network.carattribute.CarAttributeNetwork
import ru.zenrenix.www.core.data.network.carattribute.CarAttributeSend
import ru.zenrenix.www.core.data.network.polls.ActivePollResponse
import ru.zenrenix.www.core.data.network.polls.PollsNetwork
import ru.zenrenix.www.core.domain.RxSchedulers

/**
 * The car's attributes: the server's values are shown until the driver edits one, and the edited
 * list goes to the server in one message; at a shift's start an active poll opens next.
 */
@RunWith(RobolectricTestRunner::class)
class CarAttributesModelTest {

    /**
     * Each sendCarAttributes call adds one list, and the test expects exactly one call.
     */
    private val sent = mutableListOf<List<CarAttributeSend>>()
    private val activePoll = PublishSubject.create<ActivePollResponse>()
    /**
     * The streams the test doesn't drive are never-emitting Observables, so they neither emit nor
     * complete.
     */
    private val network = object : CarAttributeNetwork {
        override fun observeCarId() = Observable.never<Int>()
        override fun observeCarAttributes() = Observable.never<ru.zenrenix.www.core.data.network.carattribute.CarAttributes>()
        override fun observeAttributesBeforeShift() = Observable.never<ru.zenrenix.www.core.data.network.carattribute.CrewGroupAttributesResponse>()
        override fun receiveCarAttributes(inBuffer: ByteArray, size: Int) = Unit
        override fun receiveCrewGroupSettings(inBuffer: ByteArray) = Unit
        override fun receiveCarId(carId: Int) = Unit
        override fun sendCarAttributes(carAttributes: List<CarAttributeSend>) {
            sent += carAttributes
        }
    }
    /** Only the active poll is read from the polls' network part. */
    private val polls = Proxy.newProxyInstance(PollsNetwork::class.java.classLoader, arrayOf(PollsNetwork::class.java)) { _, method, _ ->
        if (method.name == "observeActivePoll") activePoll else Observable.never<Any>()
    } as PollsNetwork
    private val model = CarAttributesModel(object : RxSchedulers {
        override fun io() = Schedulers.trampoline()
        override fun main() = Schedulers.trampoline()
    }, CarAttributesRepositoryImpl(network, polls)).also {
        it.observeAttributes().subscribe()
        it.observeActivePoll().subscribe()
    }

    /**
     * Pushes a list with one attribute (id 7, valueType 2), as if it came from the server. The
     * seats value is passed as text, such as "4.0".
     */
    private fun serverSends(seats: String) = AttributesStorage.getInstance().carAttributesSubject.onNext(Attributes().apply {
        add(Attribute().apply { id = 7; name = "Мест"; valueType = 2; curValue = seats })
    })

    @Test
    fun anEditedValueIsKeptAgainstTheServerAndSentWithTheActivePollNext() {
        serverSends("4.0")
        // The server's "4.0" is shown as "4".
        assertEquals("4", model.state.attributes.single().currentValue)

        model.setAttributeValue(7, "6")
        serverSends("5.0")
        // After the driver sets 6, the server's later 5.0 doesn't replace the edit.
        assertEquals("6", model.state.attributes.single().currentValue)

        activePoll.onNext(ActivePollResponse(id = 3, pollId = 9))
        // The state keeps the poll with id 3, so the second poll, with id 0, does not replace it.
        activePoll.onNext(ActivePollResponse(id = 0, pollId = 1))
        model.sendAttributes()
        // The edited "6" goes out for attribute 7 both as 6f and as 6.0 in one CarAttributeSend.
        assertEquals(listOf(CarAttributeSend(7, true, false, 6f, "", 6.0)), sent.single())
        assertEquals(true, model.state.showActivePoll)
        assertEquals(3 to 9, model.state.activePoll)
        assertEquals(true, model.state.finishActivity)
    }
}
