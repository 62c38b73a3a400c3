/*
 * Presenter of the profile screen. On first attach it subscribes every interactor stream until
 * destroy and maps ProfileState fields to view calls, mostly one field to one render method. A few
 * calls are derived: the photo is drawn only when present, the photo controls are disabled while
 * sending, and the moderation mark is computed. One-shot flags trigger the on-order message, exit
 * and the deletion finish. User actions go straight to the interactor, except photo picks, which
 * chain two Completables.
 */
package ru.zenrenix.www.menu.profile.presentation

import android.net.Uri
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.menu.profile.domain.ProfileInteractor
import ru.zenrenix.www.menu.profile.domain.ProfileState
import ru.zenrenix.www.core.presentation.BasePresenter

@InjectViewState
class ProfilePresenter @Inject constructor(interactor: ProfileInteractor) :
    BasePresenter<ProfileState, ProfileView, ProfileInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // The model mirrors each stream into the state, so they stay subscribed until destroy.
        disposeOnDestroy(
            interactor.getUsePhoto().subscribeBy(onError = LogUtils::logException),
            interactor.getUseChangingPhoto().subscribeBy(onError = LogUtils::logException),
            interactor.getCanDeleteAccount().subscribeBy(onError = LogUtils::logException),
            interactor.observeDriverInfo().subscribeBy(onError = LogUtils::logException),
            interactor.observeRating().subscribeBy(onError = LogUtils::logException),
            interactor.observeCurrentOrder().subscribeBy(onError = LogUtils::logException),
            interactor.observeDriverPhoto().subscribeBy(onError = LogUtils::logException),
            interactor.observeVerifiedDriverPhoto().subscribeBy(onError = LogUtils::logException),
            interactor.observeIsSendingDriverPhoto().subscribeBy(onError = LogUtils::logException),
            interactor.observeDeleteAccountResult().subscribeBy(onError = LogUtils::logException)
        )

        mapStateToRender(ProfileState::login, viewState::renderLogin)
        mapStateToRender(ProfileState::isEmptyPassword, viewState::renderPassword)
        mapStateToRender(ProfileState::canDeleteAccount, viewState::renderDeleteAccountButton)
        mapStateToRender(ProfileState::driverInfo, viewState::renderDriverInfo)
        mapStateToRender(ProfileState::rating, viewState::renderDriverRating)
        mapStateToRender(ProfileState::usePhoto, viewState::renderDriverPhotoItem)
        mapStateToRender(ProfileState::useChangingPhoto, viewState::renderDriverChangePhoto)
        // An empty URI renders nothing, so the view keeps the photo it last showed.
        mapStateToRender({ it.driverPhoto.resultPhotoUri }) { uri ->
            if (uri.isPresent) viewState.renderDriverPhoto(uri.get())
        }
        // A photo on its way to the server can't be replaced until it is sent.
        mapStateToRender(ProfileState::isDriverPhotoBeingSend) { isSending ->
            viewState.renderDriverPhotoOnSending(isSending)
            viewState.renderDriverPhotoEnable(!isSending)
        }
        // The moderation mark shows while a photo the driver has is not yet verified.
        mapStateToRender({ it.driverPhoto.resultPhotoUri.isPresent }, ProfileState::isDriverPhotoVerified) { (hasPhoto, isVerified) ->
            viewState.renderVerifiedDriverPhoto(hasPhoto && !isVerified)
        }
        // These flags act only when true, and the view methods they call run once without being
        // replayed.
        mapStateToRender(ProfileState::showOnOrderToast) { if (it) viewState.showOnOrderMessage() }
        mapStateToRender(ProfileState::closeProfile) { if (it) viewState.applyExitAccount() }
        mapStateToRender(ProfileState::needToShowAccountDeleted) { isDeleted ->
            if (isDeleted) {
                // deleteCandidate is started and the activity finished right away, without waiting
                // for it to complete.
                disposeOnDestroy(
                    interactor.deleteCandidate().subscribeBy(onError = LogUtils::logException)
                )
                viewState.finishActivity()
            }
        }
    }

    /**
     * andThen starts setPhotoSendWaiting only after the photo has been stored. An error in the
     * first step skips the second and is logged. Each pick adds a subscription that is disposed on
     * destroy.
     */
    fun onPhotoPickerResult(uri: Uri) {
        disposeOnDestroy(
            interactor.onResultDriverPhoto(uri)
                .andThen(interactor.setPhotoSendWaiting())
                .subscribeBy(onError = LogUtils::logException)
        )
    }

    fun onLoginClick() {
        // The dialog opens with the login currently held in the state.
        viewState.showLoginDialog(interactor.getState().login)
    }

    fun onEditLogin(text: String) = interactor.onEditLogin(text)

    fun onEditPassword(text: String) = interactor.onEditPassword(text)

    fun onExitAccountClick() = interactor.exitAccount()

    fun onDeleteAccountClick() = interactor.deleteAccount()

    fun onDestroyMenu() = interactor.closePreferences()
}
