/*
 * Partner step's operations: loading partners and the driver id, choosing a partner or none, and
 * sending the choice.
 */
package ru.zenrenix.www.candidate.candidatepartner.domain

import io.reactivex.Single
import ru.zenrenix.www.core.domain.Interactor

interface CandidatePartnerInteractor : Interactor<CandidatePartnerState> {
    fun getPartners(): Single<List<CandidatePartner>>
    fun getDriverId(): Single<Long>
    fun setPartner(partnerId: Int?)
    fun sendCurrentPartner()
}
