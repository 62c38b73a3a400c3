/*
 * Supplies chat permissions from the chat network and drivers from the local database for adding a
 * message. The settings stream is mapped into CategoryMessagesChatSettings on each emission.
 * getDriver wraps a blocking DAO call in a Single that runs on the io scheduler when subscribed,
 * emits the driver's id and name, and reports a DAO exception as the Single's error.
 */
package ru.zenrenix.www.categorymessage.addcategorymessage.data

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import ru.zenrenix.www.categorymessage.addcategorymessage.domain.AddCategoryMessageDriver
import ru.zenrenix.www.categorymessage.addcategorymessage.domain.AddCategoryMessageRepository
import ru.zenrenix.www.categorymessage.core.domain.CategoryMessagesChatSettings
import ru.zenrenix.www.core.data.database.dao.DriverDao
import ru.zenrenix.www.core.data.network.chat.ChatNetwork

/**
 * Each subscription to getDriver runs the DAO call again; nothing is cached here.
 */
internal class AddCategoryMessageRepositoryImpl @Inject constructor(
    private val chatNetwork: ChatNetwork,
    private val driverDao: DriverDao
) : AddCategoryMessageRepository {

    /** Сервер разрешает писать водителям одним флагом: и одному, и всем. */
    override fun observeChatSettings(): Observable<CategoryMessagesChatSettings> =
        chatNetwork.observeChatSettings().map { settings ->
            CategoryMessagesChatSettings(
                isCanSendMessageToDriver = settings.isCanSendMessageToDriver,
                isCanSendMessageToDrivers = settings.isCanSendMessageToDriver
            )
        }

    /** Водитель с этим именем заводится в базе, если переписки с ним ещё не было. */
    override fun getDriver(driverName: String): Single<AddCategoryMessageDriver> =
        Single.fromCallable { driverDao.getDriverInstance(driverName).let { AddCategoryMessageDriver(it.id, it.name) } }
            .subscribeOn(Schedulers.io())
}
