package ru.zenrenix.www.ui.fragments

import dagger.hilt.android.EntryPointAccessors
import org.robolectric.RuntimeEnvironment
import ru.zenrenix.www.AppDriver
import ru.zenrenix.www.ServerSession
import ru.zenrenix.www.core.data.network.NetworkProvider
import ru.zenrenix.www.mainactivity.presentation.MainActivity
import ru.zenrenix.www.screen
import ru.zenrenix.www.view

/**
 * After [ServerSession.openApp]: the server's order [id] taken, the client in (as the order screen's slider tells
 * the server), the trip started and stopped on the taximeter and "Расчёт" held, until the bill shows.
 */
internal fun ServerSession.driveToBill(driver: AppDriver, id: Int = 5001): MainActivity {
    val main = takeLegacyOrder(driver, id)
    EntryPointAccessors.fromApplication(RuntimeEnvironment.getApplication(), NetworkProvider::class.java).orderNetwork()
        .sendClientInsideCurrentOrder(id, System.currentTimeMillis() / 1000).blockingAwait()
    driver.waitFor(8) { main.screen() is TaximeterFragment }
    main.view("btnStartOrStopping").performClick()
    driver.waitFor(2)
    main.view("btnStartOrStopping").performLongClick()
    driver.waitFor(2)
    main.view("btnCalc").performLongClick()
    driver.waitFor(20) { main.screen() is BillFragment }
    return main
}
