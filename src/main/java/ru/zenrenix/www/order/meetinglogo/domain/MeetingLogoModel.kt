/*
 * Holds the meeting-logo screen state for one order and fills it from the repository. Each method
 * returns a Completable that carries no values: every emission is written into state by copying
 * the current state with one field replaced, so logo, attribute and saved URI update
 * independently.
 */
package ru.zenrenix.www.order.meetinglogo.domain

import android.graphics.Bitmap

import io.reactivex.Completable

import javax.inject.Inject

import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.extensions.ioToMain
import ru.zenrenix.www.order.meetinglogo.domain.MeetingLogoDomainModule.MeetingLogoOrderId

class MeetingLogoModel @Inject constructor(
    @MeetingLogoOrderId orderId: Int,
    schedulers: RxSchedulers,
    private val repository: MeetingLogoRepository,
) : BaseModel<MeetingLogoState>(
    startState = MeetingLogoState(
        orderId = orderId
    ),
    schedulers = schedulers
),
    MeetingLogoInteractor {

    /**
     * Emissions move to the main thread before updateState runs, and the Completable completes
     * only when the repository stream does.
     */
    override fun observeLogo(): Completable {
        return repository
            .observeLogo(state.orderId)
            .observeOn(schedulers.main())
            .doOnNext { updateState(state.copy(meetingLogo = it)) }
            .ignoreElements()
    }

    override fun observeAttribute(): Completable {
        return repository
            .observeAttribute(state.orderId)
            .observeOn(schedulers.main())
            .doOnNext { updateState(state.copy(meetingAttribute = it)) }
            .ignoreElements()
    }

    override fun saveLogo(logo: Bitmap): Completable {
        return repository
            .saveLogo(logo)
            .ioToMain()
            .doOnSuccess { updateState(state.copy(savedImageUri = it)) }
            .ignoreElement()
    }
}
