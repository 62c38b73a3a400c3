/*
 * Domain contract of the profile screen, holding ProfileState. ProfilePresenter subscribes every
 * Single and Observable here for the life of the screen. When a photo is picked, it chains
 * onResultDriverPhoto into setPhotoSendWaiting, so the second Completable starts only after the
 * first completes.
 */
package ru.zenrenix.www.menu.profile.domain

import android.net.Uri
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Optional
import ru.zenrenix.www.core.domain.Interactor
import ru.zenrenix.www.core.domain.usecase.driverinfo.DriverInfo

interface ProfileInteractor : Interactor<ProfileState> {

    fun exitAccount()
    fun closePreferences()
    fun deleteAccount()

    fun getUseChangingPhoto(): Single<Boolean>
    fun getUsePhoto(): Single<Boolean>
    fun getCanDeleteAccount(): Single<Boolean>

    fun setPhotoSendWaiting(): Completable
    fun deleteCandidate(): Completable

    fun onEditLogin(text: String)
    fun onEditPassword(text: String)
    fun onResultDriverPhoto(uri: Uri): Completable

    fun observeDriverInfo(): Observable<DriverInfo>
    fun observeRating(): Observable<Float>
    fun observeCurrentOrder(): Observable<Boolean>
    fun observeDriverPhoto(): Observable<Optional<Uri>>
    fun observeVerifiedDriverPhoto(): Observable<Boolean>
    fun observeIsSendingDriverPhoto(): Observable<Boolean>
    fun observeDeleteAccountResult(): Observable<Boolean>
}
