/*
 * Domain contract of the code-entry screen, holding AuthSmsState. AuthSmsPresenter calls onCreate,
 * subscribes once to the six observe streams, and subscribes to requestConfirmCode or
 * sendConfirmCode on each tap.
 */
package ru.zenrenix.www.authorization.authsms.domain

import io.reactivex.Completable
import ru.zenrenix.www.core.domain.Interactor

interface AuthSmsInteractor : Interactor<AuthSmsState> {
    fun onCreate()
    fun observeAuthResult(): Completable
    fun observeAuthServerSettings(): Completable
    fun observeStartAuthWithConfirmCode(): Completable
    fun observeFinishAuthWithConfirmCode(): Completable
    fun observeConfirmCodeTimeOut(): Completable
    fun observeDuplicateAuthorization(): Completable
    fun onEditText(text: String)
    fun setConfirmCode(code: String)
    fun requestConfirmCode(): Completable
    fun sendConfirmCode(): Completable
}
