/*
 * Gives crew group settings both as a direct read and as a stream. They arrive as raw bytes.
 */
package ru.zenrenix.www.core.data.network.crewsettings

import io.reactivex.Observable

interface CrewGroupSettingsNetwork {

    fun getCrewGroupSettings(): CrewGroupSettingsResponse

    fun observeCrewGroupSettings(): Observable<CrewGroupSettingsResponse>

    fun receiveCrewGroupSettings(inBuffer: ByteArray)
}
