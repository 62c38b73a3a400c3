/*
 * Render contract of the profile screen. Moxy keeps the latest call of each render command and
 * replays it when the view reattaches. The four commands marked OneExecutionStateStrategy run once
 * and are not replayed, so exit, finishing, the on-order message and the login dialog do not
 * repeat on reattach.
 */
package ru.zenrenix.www.menu.profile.presentation

import android.net.Uri
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.core.domain.usecase.driverinfo.DriverInfo
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.menu.profile.domain.ProfileState

@StateStrategyType(AddToEndSingleStrategy::class)
interface ProfileView : BaseView<ProfileState> {

    fun renderDeleteAccountButton(isVisible: Boolean)
    fun renderDriverPhoto(photo: Uri)
    fun renderDriverInfo(driverInfo: DriverInfo)
    fun renderDriverRating(rating: Float)
    fun renderDriverPhotoOnSending(isSending: Boolean)
    fun renderLogin(login: String)
    fun renderPassword(isEmptyPassword: Boolean)
    fun renderDriverChangePhoto(canChange: Boolean)
    fun renderDriverPhotoItem(canSee: Boolean)
    fun renderVerifiedDriverPhoto(isVisible: Boolean)
    fun renderDriverPhotoEnable(isEnabled: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun applyExitAccount()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun finishActivity()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showOnOrderMessage()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showLoginDialog(login: String)
}
