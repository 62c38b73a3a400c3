package ru.zenrenix.www.core.data.repository

import io.reactivex.Observable
import javax.inject.Inject
import ru.zenrenix.www.ServerSettings
import ru.zenrenix.www.core.domain.locale.ServerTimeSettings
import ru.zenrenix.www.core.domain.repository.LocaleRepository

/** The time zone of the server and the time offset of the driver's crew group, as last received. */
class LocaleRepositoryImpl @Inject constructor() : LocaleRepository {

    override fun observeServerTimeSettings(): Observable<ServerTimeSettings> =
        Observable.fromCallable {
            ServerTimeSettings(
                crewGroupTimeOffset = ServerSettings.getServerTimeOffset(),
                serverTimeZone = ServerSettings.getServerTimeZone()
            )
        }
}
