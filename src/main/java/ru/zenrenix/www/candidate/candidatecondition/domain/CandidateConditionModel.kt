/*
 * Loads the condition text from the repository and folds each emission into
 * CandidateConditionState. Subscribing sets Loading. A present value sets Loaded with the text. An
 * absent value or a stream error only raises isConnectionError. The returned Completable drops the
 * emitted values, so callers see the outcome only through the state. getNextStep passes straight
 * through to the repository.
 */
package ru.zenrenix.www.candidate.candidatecondition.domain

import io.reactivex.Completable
import javax.inject.Inject
import ru.zenrenix.www.candidate.candidatecondition.data.CandidateConditionRepository
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.extensions.ioToMain

class CandidateConditionModel @Inject constructor(
    schedulers: RxSchedulers,
    private val repository: CandidateConditionRepository
) : BaseModel<CandidateConditionState>(CandidateConditionState(), schedulers), CandidateConditionInteractor {

    override fun getRemoteCondition(): Completable {
        return repository.getConditionFromSettings()
            .ioToMain()
            .doOnSubscribe { updateState(state.copy(dataState = DataState.Loading)) }
            .doOnNext { optional ->
                if (optional.isPresent) {
                    updateState(
                        state.copy(
                            dataState = DataState.Loaded,
                            conditionText = optional.get(),
                            setLocalCondition = optional.get().isBlank()
                        )
                    )
                } else {
                    // dataState is not touched here, so it stays Loading while the error flag is
                    // set.
                    updateState(
                        state.copy(isConnectionError = true)
                    )
                }
            }
            .doOnError {
                updateState(
                    state.copy(isConnectionError = true)
                )
            }.ignoreElements()
    }

    override fun getNextStep(): Router {
        return repository.getNextStep()
    }
}
