/*
 * Data side of the confirm-code screen: the stored driver phone, the server connection state, code
 * requests and sends, saving the resulting login, and the duplicate-authorization stream.
 */
package ru.zenrenix.www.authorization.authsms.data

import io.reactivex.Observable

interface AuthSmsRepository {
    fun getDriverPhone(): String
    fun isConnectionServer(): Boolean
    fun observeConnectionServer(): Observable<Boolean>
    fun resumeNetwork()
    fun requestConfirmCode()
    fun sendAuthConfirmCode(code: String)
    fun saveResultAuthData(phone: String, login: String, password: String)
    fun resetCandidateAuthorization()
    fun observeDuplicateAuthorization(): Observable<Boolean>
}
