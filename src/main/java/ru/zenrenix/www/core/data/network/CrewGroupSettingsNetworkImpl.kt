package ru.zenrenix.www.core.data.network

import io.reactivex.Observable
import javax.inject.Inject
import ru.zenrenix.www.core.data.network.crewsettings.CrewGroupSettingsNetwork
import ru.zenrenix.www.core.data.network.crewsettings.CrewGroupSettingsResponse

class CrewGroupSettingsNetworkImpl @Inject constructor() : BaseNetwork(), CrewGroupSettingsNetwork {

    private val settingsSubject = NetworkSubject(CrewGroupSettingsResponse())

    override fun getCrewGroupSettings(): CrewGroupSettingsResponse = settingsSubject.notNullValue

    override fun observeCrewGroupSettings(): Observable<CrewGroupSettingsResponse> = settingsSubject.observeValue()

    /**
     * Flag bytes: block when GPS is off, block when battery saving is on, a shift starts with a waybill.
     */
    override fun receiveCrewGroupSettings(inBuffer: ByteArray) = settingsSubject.onNext(
        CrewGroupSettingsResponse(inBuffer[0].toInt() == 1, inBuffer[1].toInt() == 1, inBuffer.getOrNull(2)?.toInt() == 1)
    )
}
