/*
 * Runs MainCashboxModel, CashboxControlModel and CashboxChangeModel over one CashBoxRepositoryImpl
 * and CashboxServer with trampoline schedulers, so each result pushed through result() is handled
 * before the next line. Commands land in server.sent in order and get guids guid1, guid2, and so
 * on. The tests push states with matching or foreign guids to show which of them change a model's
 * state. Interfaces the models need but the tests do not drive are answered through the fake proxy
 * helper.
 */
package ru.zenrenix.www.cashbox

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Proxy
import java.util.Optional
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.cashbox.cashboxchange.domain.CashboxChangeModel
import ru.zenrenix.www.cashbox.cashboxcontrol.domain.CashboxControlModel
import ru.zenrenix.www.cashbox.control.OperationType
import ru.zenrenix.www.cashbox.data.CashBoxRepositoryImpl
import ru.zenrenix.www.cashbox.maincashbox.data.MainCashboxRepository
import ru.zenrenix.www.cashbox.maincashbox.domain.CashboxMenuItem
import ru.zenrenix.www.cashbox.maincashbox.domain.MainCashboxModel
import ru.zenrenix.www.cashbox.maincashbox.presentation.adapter.CashboxMenuViewItem
import ru.zenrenix.www.core.data.database.dao.locale.LocaleSettingsDao
import ru.zenrenix.www.core.data.database.entity.locale.LocaleSettingsEntity
import ru.zenrenix.www.core.data.network.cashbox.CashboxSettingsResponse
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.usecase.cashbox.CashboxCommonState
import ru.zenrenix.www.core.domain.usecase.cashbox.CashboxConst
import ru.zenrenix.www.core.presentation.taximeter.AppTaximeter

/** The cashbox home opens and closes its shift, cash goes in and out, and an order's cash is accepted with change. */
@RunWith(RobolectricTestRunner::class)
class CashboxShiftAndCashTest {

    private val server = CashboxServer()
    private val repository = CashBoxRepositoryImpl(server)
    private val schedulers = object : RxSchedulers {
        override fun io() = Schedulers.trampoline()
        override fun main() = Schedulers.trampoline()
    }
    /**
     * Holds the argument list of each setCashboxChangeAccepted call the taximeter receives.
     */
    private val accepted = mutableListOf<List<Any?>>()

    /**
     * Builds a dynamic Proxy of interface T that hands each call's method name and arguments to
     * answer, and returns answer's result as the call's result. A call with no arguments gets an
     * empty array instead of null.
     */
    private inline fun <reified T> fake(crossinline answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, args -> answer(m.name, args ?: arrayOf()) } as T

    /**
     * This LocaleSettingsDao ignores writes, and its query never emits.
     */
    private val noLocale = object : LocaleSettingsDao() {
        override fun insertWithReplace(localeSettings: LocaleSettingsEntity) = Unit
        override fun queryLocaleSettings() = Observable.never<List<LocaleSettingsEntity>>()
    }

    /**
     * Publishes a state as the latest server result. With trampoline schedulers, the subscribed
     * models react before this returns.
     */
    private fun result(state: CashboxCommonState) = server.state.onNext(Optional.of(state))

    /**
     * Reads the first menu entry, cast to CashboxMenuViewItem. The check is true only when that
     * entry is an enabled Replenish.
     */
    private fun MainCashboxModel.replenishEnabled() =
        (getState().menuList.first() as CashboxMenuViewItem).data == CashboxMenuItem.Replenish(isEnabled = true)

    @Test
    fun theShiftIsOpenedAndClosedOnlyWithoutCashLeft() {
        // The MainCashboxRepository proxy answers every call with an Observable that never emits.
        val model = MainCashboxModel(schedulers, repository, fake<MainCashboxRepository> { _, _ -> Observable.never<Any>() })
        model.observeCashboxSettings().subscribe()
        model.observeCashboxState().subscribe()
        server.settings.onNext(Optional.of(CashboxSettingsResponse(useManualCashboxControl = true, useBlockAccessToOrdersIfCashboxClosed = false)))
        // initCashbox sends the first command, guid1, which is the guid the following status
        // carries. openCashbox's command then becomes guid2.
        model.initCashbox()
        result(CashboxCommonState.CashboxStatus(isSuccess = true, guid = "guid1", messageResult = "", balance = 0f, isOpened = false, isBlocked = false))
        assertFalse(model.getIsOpened() || model.replenishEnabled())

        model.openCashbox()
        assertTrue(model.getState().showProgress)
        // This result carries a foreign guid and is ignored; the shift opens only with the guid2
        // result that follows.
        result(CashboxCommonState.CashboxOpeningShift(isSuccess = true, guid = "other", messageResult = ""))
        assertFalse(model.getIsOpened())
        result(CashboxCommonState.CashboxOpeningShift(isSuccess = true, guid = "guid2", messageResult = ""))
        assertTrue(model.getIsOpened() && model.replenishEnabled() && model.getState().showCashboxIsOpenedMessage)

        // Guid x belongs to no command, yet its balance of 80 is taken. closeCashbox therefore
        // asks for a withdrawal and sends nothing, which leaves only the two earlier commands in
        // sent.
        result(CashboxCommonState.CashboxReplenish(isSuccess = true, guid = "x", messageResult = "", balance = 80f))
        model.closeCashbox()
        assertTrue(model.getState().showNeedToWithdrawMessage)
        assertEquals(2, server.sent.size)

        // With the balance back at 0, the next closeCashbox does send the closing command, which
        // gets guid3.
        result(CashboxCommonState.CashboxWithdraw(isSuccess = true, guid = "y", messageResult = "", balance = 0f))
        model.closeCashbox()
        assertEquals(CashboxConst.CASHBOX_CLOSING.messageConst, server.sent.last().first)
        // A failed closing shows the server's message and keeps the shift open.
        result(CashboxCommonState.CashboxClosingShift(isSuccess = false, guid = "guid3", messageResult = "Ошибка ККТ"))
        assertEquals(Optional.of("Ошибка ККТ"), model.getState().message)
        assertTrue(model.getIsOpened())
    }

    @Test
    fun cashGoesInAndOutAndOnlyOwnResultsSetTheOperation() {
        val model = CashboxControlModel(schedulers, repository, noLocale)
        model.observeCashboxState().subscribe()

        // The comma is read as a decimal point, so 150.5 is sent, as guid1.
        model.replenishCashbox("150,5")
        result(CashboxCommonState.CashboxReplenish(isSuccess = true, guid = "guid1", messageResult = "Внесено", balance = 150.5f))
        assertEquals(OperationType.REPLENISH, model.getState().operationType)
        assertEquals(Optional.of(150.5f), model.getState().balance)

        // A non-numeric sum sends nothing, so the valid withdrawal that follows gets guid2.
        model.withdrawCashbox("сто")
        assertEquals(1, server.sent.size)
        model.withdrawCashbox("50")
        // A failed withdrawal sets only the message and leaves the operation type at REPLENISH.
        result(CashboxCommonState.CashboxWithdraw(isSuccess = false, guid = "guid2", messageResult = "Недостаточно наличных", balance = 0f))
        assertEquals(OperationType.REPLENISH, model.getState().operationType)
        assertEquals(Optional.of("Недостаточно наличных"), model.getState().messageResult)
        assertEquals(listOf(Network.CASHBOX_REPLENISH to 150.5f, Network.CASHBOX_WITHDRAW to 50f), server.sent)
    }

    @Test
    fun anOrdersCashIsHandedToTheTaximeterWithItsChange() {
        // Records the arguments of setCashboxChangeAccepted and returns Unit for it; every other
        // call returns null.
        val taximeter = fake<AppTaximeter> { name, args -> if (name == "setCashboxChangeAccepted") accepted.add(args.toList()).let { Unit } else null }
        val model = CashboxChangeModel(schedulers, repository, noLocale, taximeter)
        model.observeCashboxStatus().subscribe()
        // While the shift is closed the reported 500 is not taken as the balance; the open status
        // that follows is what the payment needs.
        result(CashboxCommonState.CashboxStatus(isSuccess = true, guid = "g", messageResult = "", balance = 500f, isOpened = false, isBlocked = false))
        assertFalse(model.getState().balance.isPresent)
        result(CashboxCommonState.CashboxStatus(isSuccess = true, guid = "g2", messageResult = "", balance = 500f, isOpened = true, isBlocked = false))

        // The order part id 12 is passed through unchanged. As the accepted 150.5 shows, the comma
        // in 150,50 is read as a decimal point.
        model.acceptPayment(12, "1000", "150,50", "", "оплачено")
        assertEquals(listOf<Any?>(12, 1000f, 150.5f, 0f, 0f), accepted.single())
        assertTrue(model.getState().showBill && !model.getState().showProgress)
    }
}
