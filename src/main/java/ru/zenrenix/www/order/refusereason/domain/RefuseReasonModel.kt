/*
 * Keeps the refuse-reason selection in BaseModel state. A successful load stores the list and
 * preselects the first reason. Later calls read the current state and replace the selected reason
 * or its comment.
 */
package ru.zenrenix.www.order.refusereason.domain

import io.reactivex.Single
import java.util.Optional
import javax.inject.Inject
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.extensions.ioToMain
import ru.zenrenix.www.order.refusereason.data.RefuseReasonRepository

internal class RefuseReasonModel @Inject constructor(
    schedulers: RxSchedulers,
    private val repository: RefuseReasonRepository
) : BaseModel<RefuseReasonState>(RefuseReasonState(), schedulers), RefuseReasonInteractor {

    override fun getRefuseReasons(): Single<List<RefuseReason>> {
        return repository.getRefuseReasons()
            .ioToMain()
            .doOnSuccess {
                updateState(
                    getState().copy(
                        refuseReasons = it,
                        currentReason = Optional.ofNullable(it.firstOrNull())
                    )
                )
            }
    }

    /**
     * getRefuseReasons must have succeeded first. Otherwise the list is empty and first throws
     * NoSuchElementException, as it does for any id that isn't in the loaded list.
     */
    override fun setCurrentReason(id: Long) {
        val currentState = getState()
        val refuseReason = currentState.refuseReasons.first { it.id == id }
        // Choosing a reason clears the comment entered for the previous one.
        updateState(
            currentState.copy(
                currentReason = Optional.of(refuseReason),
                currentReasonComment = ""
            )
        )
    }

    override fun setCurrentReasonComment(comment: String) {
        val currentState = getState()
        updateState(currentState.copy(currentReasonComment = comment))
    }
}
