package ru.zenrenix.www.activepoll.domain

import io.reactivex.Completable
import javax.inject.Inject
import ru.zenrenix.www.activepoll.data.ActivePollRepository
import ru.zenrenix.www.activepoll.presentation.toActivePollAttributeAnswer
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers

/**
 * The poll the driver answers: one variant, its comment and the attached attributes, sent in one go.
 */
class ActivePollModel @Inject constructor(
    schedulers: RxSchedulers,
    private val repository: ActivePollRepository,
    activePoll: ActivePoll
) : BaseModel<ActivePollState>(ActivePollState(activePoll = activePoll), schedulers), ActivePollInteractor {

    /**
     * A new poll type from the server replaces the detail only while the driver has chosen nothing.
     */
    override fun observePoll(): Completable = repository.observePollDetail(state.activePoll.pollId)
        .observeOn(schedulers.main())
        .doOnNext { detail -> if (!state.answer.isSelected) updateState(state.copy(pollDetail = detail)) }
        .ignoreElements()

    override fun selectVariant(code: Int) {
        val variant = state.pollDetail.listVariants.firstOrNull { it.code == code } ?: return
        updateState(state.copy(answer = PollAnswer(code, variant.comment, true)))
    }

    override fun setVariantComment(code: Int, comment: String) {
        val detail = state.pollDetail
        updateState(
            state.copy(
                answer = PollAnswer(code, comment, true),
                pollDetail = detail.copy(listVariants = detail.listVariants.map {
                    if (it.code == code) it.copy(comment = comment) else it
                })
            )
        )
    }

    override fun setAttributeValue(id: Int, value: String) {
        val detail = state.pollDetail
        updateState(state.copy(pollDetail = detail.copy(attributes = detail.attributes.map {
            if (it.remoteId == id) it.copy(currentValue = value) else it
        })))
    }

    /**
     * The answer goes to the server and the screen closes.
     */
    override fun sendPollAnswer() {
        repository.sendPollAnswer(
            state.activePoll.id,
            state.answer,
            state.pollDetail.attributes.map { it.toActivePollAttributeAnswer().copy(pollTypeId = state.activePoll.pollId) }
        )
        updateState(state.copy(forceClosePoll = true))
    }
}
