package ru.zenrenix.www.ui.fragments

import android.widget.TextView
import dagger.hilt.android.EntryPointAccessors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.zenrenix.www.ServerSession
import ru.zenrenix.www.core.data.network.NetworkProvider
import ru.zenrenix.www.screen
import ru.zenrenix.www.view

/** A driven order that the client pays by bank card: its bill asks the driver for no cash. */
@RunWith(RobolectricTestRunner::class)
class CardBillScreenTest {

    private val session = ServerSession()

    @After
    fun stop() = session.stop()

    @Test
    fun aCardPaidOrdersBillAsksNoCash() {
        val driver = session.openApp()
        // The stand-in's order 5002, paid by bank card.
        val main = session.takeLegacyOrder(driver, 5002)
        EntryPointAccessors.fromApplication(RuntimeEnvironment.getApplication(), NetworkProvider::class.java).orderNetwork()
            .sendClientInsideCurrentOrder(5002, System.currentTimeMillis() / 1000).blockingAwait()
        driver.waitFor(8) { main.screen() is TaximeterFragment }
        main.view("btnStartOrStopping").performClick()
        driver.waitFor(2)
        main.view("btnStartOrStopping").performLongClick()
        driver.waitFor(2)
        main.view("btnCalc").performLongClick()
        driver.waitFor(20) { main.screen() is BillFragment }
        driver.waitFor(3)
        assertEquals("Оплата банковской картой", (main.view("text_info") as TextView).text.toString())
    }
}
