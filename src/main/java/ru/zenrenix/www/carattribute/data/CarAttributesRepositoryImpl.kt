/*
 * Implements the car attribute repository over two network clients, a shared attribute storage
 * singleton and static preferences. Reads arrive as RxJava streams: attributes come from the
 * storage subject and are turned into a list by toList on each emission, and polls with an id of
 * zero or below are dropped.
 */
package ru.zenrenix.www.carattribute.data

import io.reactivex.Observable
import java.util.Locale
import javax.inject.Inject
import ru.zenrenix.www.Preferences
import ru.zenrenix.www.Storage.Attributes.Attribute
import ru.zenrenix.www.Storage.Attributes.AttributesStorage
import ru.zenrenix.www.core.data.network.carattribute.CarAttributeNetwork
import ru.zenrenix.www.core.data.network.carattribute.CarAttributeSend
import ru.zenrenix.www.core.data.network.polls.PollsNetwork
import ru.zenrenix.www.core.presentation.taximeter.GlobalAttribute

class CarAttributesRepositoryImpl @Inject constructor(
    private val carAttributeNetwork: CarAttributeNetwork,
    private val pollsNetwork: PollsNetwork
) : CarAttributesRepository {

    /**
     * Read from the default locale on every access, so a locale change shows on the next read.
     */
    override val langCode: String
        get() = Locale.getDefault().language

    /**
     * The attributes of the driver's car, as the server last gave their values.
     */
    override fun observeCarAttributes(): Observable<List<Attribute>> =
        AttributesStorage.getInstance().carAttributesSubject.map { it.toList() }

    /**
     * An active poll as its id and its type id.
     */
    override fun observeActivePoll(): Observable<Pair<Int, Int>> =
        pollsNetwork.observeActivePoll().filter { it.id > 0 }.map { it.id to it.pollId }

    override fun sendCarAttributes(attributes: List<GlobalAttribute>) {
        carAttributeNetwork.sendCarAttributes(attributes.map {
            // Every attribute is sent with true as the second argument; the other values are
            // passed through unchanged.
            CarAttributeSend(it.id, true, it.boolValue, it.floatValue, it.strValue, it.doubleValue)
        })
    }

    override fun setShowingCarAttributes(isShowing: Boolean) {
        Preferences.setIsShowingCarAttributes(isShowing)
    }
}
