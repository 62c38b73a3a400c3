/*
 * Tests AuthSettingsModel's address and port checks. The repository records each setSettings,
 * startConnect, stopConnect and setSuccessConnect call in calls, and its connect result is the
 * connect subject. The main scheduler is the Android main thread, so the main looper is idled
 * after each pushed result. From init, every emitted state adds its dataError and resultConnect to
 * states, and getConnectResult is subscribed so that pushed results are handled.
 */
package ru.zenrenix.www.authorization

import android.os.Looper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.Optional
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.zenrenix.www.authorization.authconnectsettings.data.AuthSettingsRepository
import ru.zenrenix.www.authorization.authconnectsettings.domain.AuthSettingsModel
import ru.zenrenix.www.authorization.authconnectsettings.domain.ConnectResult
import ru.zenrenix.www.authorization.authconnectsettings.domain.ConnectSetting
import ru.zenrenix.www.authorization.authconnectsettings.domain.FieldError
import ru.zenrenix.www.core.domain.RxSchedulers

/**
 * The server's address and port: a blank field is refused, a filled pair is stored and tried.
 */
@RunWith(RobolectricTestRunner::class)
class AuthSettingsModelTest {

    private val connect = PublishSubject.create<Optional<Boolean>>()
    private val calls = mutableListOf<String>()
    private val repository = object : AuthSettingsRepository {
        override val isAvailablePort = true
        override val connectResult: Observable<Optional<Boolean>> = connect
        override val applyDeepLinkObservable = Observable.never<Optional<Boolean>>()
        override fun getSettings() = ConnectSetting("", "")
        override fun setSettings(address: String, port: String) { calls += "set $address:$port" }
        override fun startConnect() { calls += "connect" }
        override fun stopConnect() { calls += "stop" }
        override fun setSuccessConnect() { calls += "success" }
    }
    private val schedulers = object : RxSchedulers {
        override fun io() = Schedulers.trampoline()
        override fun main() = AndroidSchedulers.mainThread()
    }
    private val model = AuthSettingsModel(schedulers, repository)
    private val states = mutableListOf<Any>()

    init {
        // Both fields go into one list, and the tests separate them again by type.
        model.observeState().subscribe { states += it.dataError; states += it.resultConnect }
        model.getConnectResult().subscribe()
    }

    @Test
    fun aBlankAddressOrPortIsRefused() {
        // A single space counts as a blank address. Either blank field must stop the check before
        // anything is stored or tried.
        model.checkCorrectSettings(" ", "7000")
        model.checkCorrectSettings("127.0.0.1", "")

        assertEquals(listOf(FieldError.Address, FieldError.Port), states.filterIsInstance<FieldError>().filter { it.isError() })
        assertEquals(emptyList<String>(), calls)
    }

    @Test
    fun settingsAreStoredAndTriedAndTheAnswerIsShownOnce() {
        model.checkCorrectSettings("127.0.0.1", "7000")
        // After false and then true, the recorded calls end in stop and success. The results shown
        // are Error then Success, and the model stops waiting.
        connect.onNext(Optional.of(false))
        shadowOf(Looper.getMainLooper()).idle()
        connect.onNext(Optional.of(true))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("set 127.0.0.1:7000", "connect", "stop", "success"), calls)
        assertEquals(listOf(ConnectResult.Error, ConnectResult.Success),
            states.filterIsInstance<ConnectResult>().filter { it != ConnectResult.None })
        assertEquals(false, model.state.waitConnect)
    }
}
