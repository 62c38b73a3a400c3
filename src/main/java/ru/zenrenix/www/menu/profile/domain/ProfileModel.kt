/*
 * Keeps the profile screen's state and forwards user actions to the repository. The initial state
 * is read synchronously from the repository at construction; after that, each get and observe
 * stream copies its values into the state as a side effect, so the state only follows the
 * repository while the caller keeps those streams subscribed. Decisions in the actions read that
 * mirrored state: exitAccount depends on isOnOrder from observeCurrentOrder, and closePreferences
 * depends on isLoginChanged set by the edit handlers.
 */
package ru.zenrenix.www.menu.profile.domain

import android.net.Uri
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Optional
import javax.inject.Inject
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.extensions.ioToMain
import ru.zenrenix.www.core.domain.usecase.driverinfo.DriverInfo
import ru.zenrenix.www.menu.profile.data.ProfileRepository

class ProfileModel @Inject constructor(
    schedulers: RxSchedulers,
    private val repository: ProfileRepository
) : BaseModel<ProfileState>(
    ProfileState(
        login = repository.getLogin(),
        carId = repository.getCarId(),
        isCarIdEnable = repository.isCarIdEnable(),
        isEmptyPassword = repository.isEmptyPassword()
    ),
    schedulers
), ProfileInteractor {

    override fun exitAccount() {
        // isOnOrder is only current while observeCurrentOrder is subscribed; otherwise it keeps
        // its initial value.
        if (state.isOnOrder) {
            // The flag is set and then cleared at once, so the state ends with it false and true
            // appears only as a single intermediate state; the same holds for closeProfile below.
            updateState(state.copy(showOnOrderToast = true))
            updateState(state.copy(showOnOrderToast = false))
        } else {
            repository.exitAccount()
            updateState(state.copy(closeProfile = true))
            updateState(state.copy(closeProfile = false))
        }
    }

    override fun closePreferences() {
        // Preferences are closed through the repository only after a login or password edit in
        // this session.
        if (state.isLoginChanged) {
            repository.closePreferences()
        }
    }

    override fun getUseChangingPhoto(): Single<Boolean> = repository
        .getUseChangingPhoto()
        .observeOn(schedulers.main())
        .doOnSuccess { useChangingPhoto ->
            updateState(state.copy(useChangingPhoto = useChangingPhoto))
        }

    override fun getUsePhoto(): Single<Boolean> = repository
        .getUsePhoto()
        .observeOn(schedulers.main())
        .doOnSuccess { usePhoto ->
            updateState(state.copy(usePhoto = usePhoto))
        }

    override fun getCanDeleteAccount(): Single<Boolean> = repository
        .getCanDeleteAccount()
        .observeOn(schedulers.main())
        .doOnSuccess { canDeleteAccount ->
            updateState(state.copy(canDeleteAccount = canDeleteAccount))
        }

    override fun deleteAccount() {
        repository.deleteAccount()
    }

    override fun setPhotoSendWaiting() = repository
        .setPhotoSending()
        .subscribeOn(schedulers.io())

    override fun deleteCandidate() = repository
        .deleteCandidate()
        .subscribeOn(schedulers.io())

    override fun onEditLogin(text: String) {
        // Once true, the flag stays true: for example, login "abc" edited to "abd" sets it, and
        // editing back to "abc" does not clear it.
        if (!state.isLoginChanged) {
            // The comparison runs before the new text is stored on the next line; reversing the
            // two updates would always compare the text with itself and give false.
            updateState(state.copy(isLoginChanged = (state.login != text)))
        }

        updateState(state.copy(login = text))
        repository.editLogin(text)
    }

    override fun onEditPassword(text: String) {
        // Any password edit counts as a change, even if the text is unchanged.
        updateState(state.copy(isLoginChanged = true))
        repository.editPassword(text)
    }

    override fun onResultDriverPhoto(uri: Uri) = Single
        .fromCallable {
            updateState(
                state.copy(
                    driverPhoto = state.driverPhoto.copy(
                        templatePhotoUri = Optional.of(uri),
                        resultPhotoUri = Optional.of(uri)
                    ),
                    needToUpdateImageResult = true
                )
            )
        }
        .observeOn(schedulers.io())
        .flatMapCompletable { repository.updatePhoto(uri) }

    override fun observeDriverInfo(): Observable<DriverInfo> = repository
        .observeDriverInfo()
        .observeOn(schedulers.main())
        .doOnNext { driverInfo ->
            updateState(state.copy(driverInfo = driverInfo))
        }

    override fun observeRating(): Observable<Float> = repository
        .observeRating()
        .observeOn(schedulers.main())
        .doOnNext { rating ->
            updateState(state.copy(rating = rating))
        }

    override fun observeCurrentOrder(): Observable<Boolean> = repository
        .observeCurrentOrder()
        .ioToMain(schedulers)
        .doOnNext { currentOrder ->
            updateState(state.copy(isOnOrder = currentOrder))
        }

    override fun observeDriverPhoto(): Observable<Optional<Uri>> = repository
        .observeDriverPhoto()
        .ioToMain()
        .doOnNext { driverPhotoUri ->
            updateState(state.copy(driverPhoto = state.driverPhoto.copy(resultPhotoUri = driverPhotoUri)))
        }

    override fun observeVerifiedDriverPhoto(): Observable<Boolean> = repository
        .observeVerifiedDriverPhoto()
        .ioToMain()
        .doOnNext { verifiedDriverPhoto ->
            updateState(state.copy(isDriverPhotoVerified = verifiedDriverPhoto))
        }

    override fun observeIsSendingDriverPhoto(): Observable<Boolean> = repository
        .observeIsSendingDriverPhoto()
        .ioToMain(schedulers)
        .doOnNext { needCarPhoto ->
            updateState(state.copy(isDriverPhotoBeingSend = needCarPhoto))
        }

    override fun observeDeleteAccountResult(): Observable<Boolean> = repository
        .observeDeleteAccountResult()
        .observeOn(schedulers.main())
        .doOnNext {
            updateState(state.copy(needToShowAccountDeleted = it))
        }
}
