/*
 * Runs two server subscriptions and one start-up load, all disposed with the controller. The first
 * compares each announced version with the stored one and requests the list only when the
 * announced version is higher. The second writes a received list and its version to the database.
 * Both the start-up load and each received list end in loadReasons, which copies the database rows
 * into RefusalReasonManager. All database reads and writes run on the io scheduler.
 */
package ru.zenrenix.www.service

import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import ru.zenrenix.www.Storage.RefusalReasons.RefusalReason
import ru.zenrenix.www.Storage.RefusalReasons.RefusalReasonManager
import ru.zenrenix.www.Storage.RefusalReasons.RefusalReasons
import ru.zenrenix.www.core.data.database.dao.TableVersionDao
import ru.zenrenix.www.core.data.database.dao.refusereason.RefuseReasonDao
import ru.zenrenix.www.core.data.database.entity.TableVersionEntity
import ru.zenrenix.www.core.data.database.entity.refusereason.RefuseReasonEntity
import ru.zenrenix.www.core.data.network.refusereason.RefuseReasonNetwork
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.controller.BaseSimpleController

/**
 * Keeps the refusal reasons as the server lists them: asks for the list when the server announces
 * a version newer than the stored one, then stores it for the order screens and the refusal dialog.
 */
class RefuseReasonsController @Inject constructor(
    private val refuseReasonNetwork: RefuseReasonNetwork,
    private val refuseReasonDao: RefuseReasonDao,
    private val tableVersionDao: TableVersionDao
) : BaseSimpleController() {

    override fun onCreate() {
        // The first stream switches to io before filter, so the stored version is read off the
        // caller's thread. A table with no stored version counts as 0. For example, stored 3 and
        // announced 4 requests the list, while announced 3 does nothing. The second stream drops
        // responses whose version is 0 or less before anything is written.
        disposeOnDestroy(
            refuseReasonNetwork.observeRefuseReasonsVersion()
                .observeOn(Schedulers.io())
                .filter { version -> version > (tableVersionDao.getTableVersion(TABLE_NAME) ?: 0) }
                .subscribe({ refuseReasonNetwork.requestRefuseReasons() }, LogUtils::error),
            refuseReasonNetwork.observeRefuseReasons()
                .filter { it.version > 0 }
                .observeOn(Schedulers.io())
                .subscribe({ response ->
                    refuseReasonDao.replaceAll(response.refuseReasons.map {
                        RefuseReasonEntity(remoteId = it.id, name = it.name, isNeedComment = it.isNeedComment)
                    })
                    // The version is stored only after the list has been replaced. The manager is
                    // then refreshed from the database rather than from the response.
                    tableVersionDao.insert(TableVersionEntity(tableName = TABLE_NAME, version = response.version))
                    loadReasons()
                }, LogUtils::error)
        )
        // Publishes whatever is already stored, so the manager has reasons before any response
        // arrives.
        disposeOnDestroy(
            Completable.fromAction { loadReasons() }
                .subscribeOn(Schedulers.io())
                .subscribe({}, LogUtils::error)
        )
    }

    private fun loadReasons() {
        val reasons = RefusalReasons()
        refuseReasonDao.getRefuseReasons().forEach {
            reasons.add(RefusalReason(it.remoteId, it.name, it.isNeedComment))
        }
        // Replaces the manager's list with a new RefusalReasons built from all rows. An empty
        // table gives it an empty list.
        RefusalReasonManager.getInstance().setRefusalReasons(reasons)
    }

    private companion object {
        const val TABLE_NAME = "RefuseReasons"
    }
}
