/*
 * Profile data contract. It has synchronous reads of login, car id and password state, and
 * commands for the account and for login and password edits. Single answers give the photo and
 * deletion settings, Completable writes handle the driver photo and candidates, and Observable
 * streams carry driver info, rating, the current order and photo status.
 */
package ru.zenrenix.www.menu.profile.data

import android.net.Uri
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Optional
import ru.zenrenix.www.core.domain.usecase.driverinfo.DriverInfo

interface ProfileRepository {

    fun getLogin(): String
    fun getCarId(): String
    fun isCarIdEnable(): Boolean
    fun isEmptyPassword(): Boolean

    fun exitAccount()
    fun closePreferences()
    fun deleteAccount()

    fun getUseChangingPhoto(): Single<Boolean>
    fun getUsePhoto(): Single<Boolean>
    fun getCanDeleteAccount(): Single<Boolean>

    fun setPhotoSending(): Completable
    fun deleteCandidate(): Completable
    fun updatePhoto(photoUri: Uri): Completable

    fun editLogin(login: String)
    fun editPassword(password: String)

    fun observeDriverInfo(): Observable<DriverInfo>
    fun observeRating(): Observable<Float>
    fun observeCurrentOrder(): Observable<Boolean>
    fun observeDriverPhoto(): Observable<Optional<Uri>>
    fun observeVerifiedDriverPhoto(): Observable<Boolean>
    fun observeIsSendingDriverPhoto(): Observable<Boolean>
    fun observeDeleteAccountResult(): Observable<Boolean>
}
