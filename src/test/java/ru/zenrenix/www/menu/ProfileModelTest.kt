/*
 * Tests ProfileModel against a ProfileRepository proxy that appends each called method's name to
 * calls and answers a few getters. currentOrder starts true, so the model first sees an active
 * order. Trampoline schedulers let every call finish before the next assertion.
 */
package ru.zenrenix.www.menu

import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.menu.profile.data.ProfileRepository
import ru.zenrenix.www.menu.profile.domain.ProfileModel

/**
 * The profile lets the driver leave his account only when he has no order, and hands the
 * preferences back for reconnecting only after he changed his login or password.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileModelTest {

    private val schedulers = object : RxSchedulers {
        override fun io() = Schedulers.trampoline()
        override fun main() = Schedulers.trampoline()
    }

    /**
     * A BehaviorSubject replays its latest value to new subscribers, so the model sees true as
     * soon as it subscribes.
     */
    private val currentOrder = BehaviorSubject.createDefault(true)
    private val calls = mutableListOf<String>()

    /** Records what the model asks of the repository; the login is "abc", the password empty. */
    private val repository = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ProfileRepository::class.java)) { _, method, _ ->
        calls += method.name
        // Any method not listed answers null; the tests rely only on the recorded names.
        when (method.name) {
            "getLogin" -> "abc"
            "getCarId" -> ""
            "isCarIdEnable", "isEmptyPassword" -> false
            "observeCurrentOrder" -> currentOrder
            else -> null
        }
    } as ProfileRepository

    private val model = ProfileModel(schedulers, repository)

    @Test
    fun aDriverOnAnOrderIsToldToFinishItInsteadOfLeaving() {
        val toasts = mutableListOf<Boolean>()
        model.observeState().subscribe { toasts += it.showOnOrderToast }
        // Subscribing lets the model learn the current order; exitAccount reads what it learned.
        model.observeCurrentOrder().subscribe()

        model.exitAccount()
        assertTrue(toasts.contains(true))
        assertEquals(false, calls.contains("exitAccount"))

        // With no order the same call reaches the repository's exitAccount.
        currentOrder.onNext(false)
        model.exitAccount()
        assertEquals(true, calls.contains("exitAccount"))
    }

    @Test
    fun preferencesAreClosedOnlyAfterTheLoginChanged() {
        model.onEditLogin("abc")
        model.closePreferences()
        assertEquals(false, calls.contains("closePreferences"))

        model.onEditLogin("abd")
        model.onEditLogin("abc")
        model.closePreferences()
        // editLogin is forwarded on every edit, even to the unchanged "abc". Closing works after
        // the login was edited away and back, not only when the final login differs. drop(4) skips
        // the four calls made before the first edit. The first close adds nothing, since the last
        // four entries follow the edits with no gap.
        assertEquals(listOf("editLogin", "editLogin", "editLogin", "closePreferences"), calls.drop(4))
    }
}
