/*
 * Keeps the loaded partner list and the chosen partner in shared state. Partners are read from the
 * repository, and the chosen partner's id is sent back to it.
 */
package ru.zenrenix.www.candidate.candidatepartner.domain

import io.reactivex.Single
import java.util.Optional
import javax.inject.Inject
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.extensions.ioToMain

class CandidatePartnerModel @Inject constructor(
    schedulers: RxSchedulers,
    private val repository: CandidatePartnerRepository
) : BaseModel<CandidatePartnerState>(
    CandidatePartnerState(), schedulers
), CandidatePartnerInteractor {

    /**
     * After ioToMain, a successful load stores the list together with the partner whose id equals
     * the repository's stored partner id. The partner is empty when none matches.
     */
    override fun getPartners(): Single<List<CandidatePartner>> = repository.getPartners()
        .ioToMain()
        .doOnSuccess { partners ->
            val currentPartner = Optional.ofNullable(partners.firstOrNull {
                repository.getPartnerId() == it.id
            })
            updateState(state.copy(partners = partners, currentPartner = currentPartner))
        }

    override fun getDriverId(): Single<Long> = repository.getDriverId()

    /**
     * A null or unknown partnerId matches no partner, so it clears the current selection.
     */
    override fun setPartner(partnerId: Int?) {
        val currentState = state
        val currentPartner = Optional.ofNullable(currentState.partners.firstOrNull {
            it.id == partnerId
        })

        updateState(currentState.copy(currentPartner = currentPartner))
    }

    override fun sendCurrentPartner() {
        // This needs a current partner. get() throws NoSuchElementException on an empty Optional,
        // so call it only after a partner is set.
        repository.sendPartnerId(state.currentPartner.get().id)
    }
}
