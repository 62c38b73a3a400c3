/*
 * Tests AuthLoginModel's checks before a login and its handling of a refused one.
 * FakeLoginRepository records calls, and the AuthorizationRepository's only live stream is the
 * authInfo subject. Each emitted state appends its fieldError to errors, so a test reads the
 * sequence its calls produced. The repository's hash decides whether a password passes locally.
 * logins and connects show what reached saveLoginOrPhoneData and connectWithAuth, and stopped
 * shows stopAuth. A server refusal is simulated by pushing an AuthorizationInfo into authInfo and
 * idling the main looper.
 */
package ru.zenrenix.www.authorization

import android.os.Looper
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import java.util.Optional
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.zenrenix.www.authorization.authlogin.data.AuthLoginRepository
import ru.zenrenix.www.authorization.authlogin.domain.AuthLogin
import ru.zenrenix.www.authorization.authlogin.domain.AuthLoginModel
import ru.zenrenix.www.authorization.authlogin.domain.FieldError
import ru.zenrenix.www.core.data.network.authorization.CommonAuthorizationResult
import ru.zenrenix.www.core.domain.StandardSchedulers
import ru.zenrenix.www.core.domain.authorization.AuthServerSettings
import ru.zenrenix.www.core.domain.authorization.FinishAuthWithConfirmCode
import ru.zenrenix.www.core.domain.authorization.StartAuthWithConfirmCode
import ru.zenrenix.www.core.domain.repository.AuthorizationRepository
import ru.zenrenix.www.core.domain.repository.DriverBlockRepository
import ru.zenrenix.www.core.domain.usecase.authorization.AuthorizationInfo
import ru.zenrenix.www.core.domain.usecase.driverblock.DriverBlockInfo

/**
 * Login with a password: what is checked before the server is asked, and a refused password.
 */
@RunWith(RobolectricTestRunner::class)
class AuthLoginModelTest {

    private val repository = FakeLoginRepository()
    private val authInfo = PublishSubject.create<AuthorizationInfo>()
    /**
     * The driver-block repository always reports a default DriverBlockInfo.
     */
    private val model = AuthLoginModel(StandardSchedulers(), repository, FakeAuthorizationRepository(authInfo),
        object : DriverBlockRepository {
            override fun observeDriverBlockInfo() = Observable.just(DriverBlockInfo())
        })
    private val errors = mutableListOf<FieldError>()

    init {
        // Subscribed at construction so that states emitted by a test's first calls are captured.
        model.observeState().subscribe { errors += it.fieldError }
    }

    @Test
    fun missingLoginOrPasswordOrARefusedHashIsShownWithoutAskingTheServer() {
        // An empty login gives Login and an empty password gives Password. Hash 0 gives
        // IncorrectLoginOrPass. The last call, with true as its last argument and an empty third
        // one, gives CarId. None of these calls reaches connectWithAuth.
        model.saveLoginData("", "secret", "", false)
        model.saveLoginData("1001", "", "", false)
        // With hash 0, both getHashPassword and savePassword return 0, the same value an empty
        // password gets.
        repository.hash = 0
        model.saveLoginData("1001", "secret", "", false)
        repository.hash = 7
        model.saveLoginData("1001", "secret", "", true)

        assertEquals(listOf(FieldError.Login, FieldError.Password, FieldError.IncorrectLoginOrPass, FieldError.CarId),
            errors.filter { it != FieldError.None })
        assertEquals(emptyList<Boolean>(), repository.connects)
    }

    @Test
    fun aLoginIsSentAsIdOrAsPhoneByItsLength() {
        // The four-digit login is sent as an id with connects false, and the eleven-digit one as a
        // phone with connects true. Both leave the model waiting.
        model.saveLoginData("1001", "secret", "", false)
        model.saveLoginData("79001234567", "secret", "", false)

        assertEquals(listOf("1001", "79001234567"), repository.logins)
        assertEquals(listOf(false, true), repository.connects)
        assertTrue(model.state.waitConnect)
    }

    @Test
    fun aRefusedPasswordStopsTheLoginAndIsShown() {
        // Subscribed before the answer is pushed, because authInfo is a PublishSubject and keeps
        // nothing for late subscribers.
        model.observeAuthResult().subscribe()
        model.saveLoginData("1001", "wrong", "", false)

        // LoginOrPassIncorrect from the server must end the wait, show the error and make the
        // model call stopAuth.
        authInfo.onNext(AuthorizationInfo(false, CommonAuthorizationResult.LoginOrPassIncorrect(), "", ""))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(FieldError.IncorrectLoginOrPass, model.state.fieldError)
        assertEquals(false, model.state.waitConnect)
        assertTrue(repository.stopped)
    }

    /**
     * Only observeAuthorizationInfo emits; the other streams never do, and the two actions do
     * nothing.
     */
    private class FakeAuthorizationRepository(private val info: Observable<AuthorizationInfo>) : AuthorizationRepository {
        override fun observeAuthorizationInfo() = info
        override fun observeAuthServerSettings() = Observable.never<AuthServerSettings>()
        override fun observeStartAuthWithConfirmCode() = Observable.never<StartAuthWithConfirmCode>()
        override fun observeFinishAuthWithConfirmCode() = Observable.never<FinishAuthWithConfirmCode>()
        override fun startAuthWithConfirmCode(phone: String, recovery: Boolean) = Unit
        override fun finishAuthWithConfirmCode(phone: String, recovery: Boolean, code: String) = Unit
    }

    private class FakeLoginRepository : AuthLoginRepository {
        var hash = 7
        var stopped = false
        val logins = mutableListOf<String>()
        val connects = mutableListOf<Boolean>()
        override val authBeforeStart = false
        /**
         * Rebuilt on every read from the last saved login, or from an empty string before any
         * save.
         */
        override val loginData get() = AuthLogin(login = logins.lastOrNull().orEmpty())
        override val loginDataSingle: Single<AuthLogin> get() = Single.just(loginData)
        override val applyDeepLinkObservable = Observable.never<Optional<Boolean>>()
        override fun isUserChanged() = false
        override fun wasSuccessAuth() = false
        override fun useCarId() = false
        override fun getHashPassword(password: String) = hash
        /**
         * An empty password yields 0, and anything else yields the current hash.
         */
        override fun savePassword(password: String) = if (password.isEmpty()) 0 else hash
        override fun savePasswordHash(passwordHash: String, newPasswordHash: String) = Unit
        /**
         * Each login that reaches saving is recorded here and read back through loginData.
         */
        override fun saveLoginOrPhoneData(login: String, carId: String, hashPassword: Int) {
            logins += login
        }
        override fun saveLoginAndCarId(login: String, carId: String) = Unit
        override fun connectWithAuth(isAuthByPhone: Boolean) {
            connects += isAuthByPhone
        }
        override fun stopAuth() {
            stopped = true
        }
        override fun startNetwork() = Unit
        override fun startAuthWithSMS(phone: String, recovery: Boolean) = Unit
        override fun setLoadingAuthSettingsMode(authMode: Boolean) = Unit
        override fun observeAuthResult() = Observable.never<CommonAuthorizationResult>()
        override fun observeDuplicateDriver() = Observable.never<Optional<Boolean>>()
        override fun resetDuplicateDriver() = Unit
    }
}
