/*
 * Listens for lease contract payloads from the network layer, pairs each with the most recent
 * contract request, and saves the non-empty ones as PDF files recorded in the database.
 * syncLeaseContract builds the pipeline and onCreate subscribes to it. The file write and the
 * database insert run on the io scheduler.
 */
package ru.zenrenix.www.order.controller.leasecontract

import io.reactivex.Observable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.rxkotlin.withLatestFrom
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import ru.zenrenix.www.core.data.database.dao.leasecontract.LeaseContractDao
import ru.zenrenix.www.core.data.database.entity.leasecontract.LeaseContractEntity
import ru.zenrenix.www.core.data.network.leasecontract.LeaseContractNetwork
import ru.zenrenix.www.core.data.network.leasecontract.LeaseContractRequest
import ru.zenrenix.www.core.data.network.leasecontract.LeaseContractResponse
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.controller.BaseSimpleController
import ru.zenrenix.www.core.presentation.file.Base64FileProvider

class LeaseContractController @Inject constructor(
        private val leaseContractNetwork: LeaseContractNetwork,
        private val pdfFileProvider: Base64FileProvider,
        private val leaseContractDao: LeaseContractDao
) : BaseSimpleController() {

    /**
     * Builds the response from the latest request's order data. success is true only for a
     * non-empty contract string, so an empty payload is passed on but never saved.
     */
    private val syncLeaseContractFunction = { leaseContract: String,
                                              leaseContractRequest: LeaseContractRequest ->
        LeaseContractResponse(orderId = leaseContractRequest.orderId, isCurrentOrder = leaseContractRequest.isCurrentOrder,
                data = leaseContract, success = leaseContract.isNotEmpty())
    }

    override fun onCreate() {
        // The subscription is disposed with the controller. An error is logged and ends the
        // stream, so no later contracts are synced.
        disposeOnDestroy(syncLeaseContract().subscribeBy(onError = LogUtils::error))
    }

    private fun syncLeaseContract(): Observable<LeaseContractResponse> {
        return leaseContractNetwork.observeLeaseContract()
                .withLatestFrom(leaseContractNetwork.observeGetLeaseContract(), syncLeaseContractFunction)
                .observeOn(Schedulers.io())
                .doOnNext {
                    // Successful responses are saved as a PDF file and stored in the database
                    if (it.success) {
                        // For orderId 42 the path becomes "/LeaseContract_42.pdf".
                        val file = pdfFileProvider.createFile("/%s.pdf".format("LeaseContract_${it.orderId}"), it.data)
                        val leaseContract = LeaseContractEntity(
                                orderId = it.orderId,
                                file = file,
                                isAppAppeared = it.isCurrentOrder
                        )
                        leaseContractDao.insertWithReplace(leaseContract)
                    }
                }
    }
}
