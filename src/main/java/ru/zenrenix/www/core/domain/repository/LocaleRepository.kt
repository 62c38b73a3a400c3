/*
 * A stream of ServerTimeSettings: the hour offsets from UTC of the crew group and the server.
 */
package ru.zenrenix.www.core.domain.repository

import io.reactivex.Observable
import ru.zenrenix.www.core.domain.locale.ServerTimeSettings

interface LocaleRepository {

    fun observeServerTimeSettings(): Observable<ServerTimeSettings>
}
