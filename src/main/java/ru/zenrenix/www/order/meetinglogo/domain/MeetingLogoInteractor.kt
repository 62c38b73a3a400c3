/*
 * Operations the meeting-sign presenter drives: two state-filling streams and saving the sign as a
 * picture.
 */
package ru.zenrenix.www.order.meetinglogo.domain

import android.graphics.Bitmap
import io.reactivex.Completable
import ru.zenrenix.www.core.domain.Interactor

interface MeetingLogoInteractor : Interactor<MeetingLogoState> {
    fun observeLogo(): Completable
    fun observeAttribute(): Completable
    fun saveLogo(logo: Bitmap): Completable
}
