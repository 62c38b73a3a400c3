package ru.zenrenix.www.candidate.candidatepartner.data

import io.reactivex.Single
import javax.inject.Inject
import ru.zenrenix.www.candidate.CandidateNetworkSource
import ru.zenrenix.www.candidate.candidatepartner.domain.CandidatePartner
import ru.zenrenix.www.candidate.candidatepartner.domain.CandidatePartnerRepository
import ru.zenrenix.www.core.data.database.dao.candidate.CandidateDriverDao
import ru.zenrenix.www.core.data.database.entity.candidate.CandidateDriverEntity

class CandidatePartnerRepositoryImpl @Inject constructor(
    private val networkSource: CandidateNetworkSource,
    private val candidateDriverDao: CandidateDriverDao
) : CandidatePartnerRepository {

    /** The partners of the worksheet's settings, loaded before the condition screen goes on. */
    override fun getPartners(): Single<List<CandidatePartner>> = Single.fromCallable { networkSource.partners }

    override fun getPartnerId(): Int? = networkSource.partnerId

    /** The stored candidate driver, created empty when there is none yet. */
    override fun getDriverId(): Single<Long> = Single.fromCallable {
        candidateDriverDao.getPersonalData()?.id ?: candidateDriverDao.insert(CandidateDriverEntity())
    }

    override fun sendPartnerId(partnerId: Int) = networkSource.setPartnerId(partnerId)
}
