package ru.zenrenix.www.ui.fragments

import android.view.View
import dagger.hilt.android.EntryPointAccessors
import org.robolectric.RuntimeEnvironment
import ru.zenrenix.www.AppDriver
import ru.zenrenix.www.ServerSession
import ru.zenrenix.www.core.data.network.NetworkProvider
import ru.zenrenix.www.mainactivity.presentation.MainActivity
import ru.zenrenix.www.screen
import ru.zenrenix.www.view
import ru.zenrenix.www.hold
import ru.zenrenix.www.tap

/**
 * After [ServerSession.openApp]: the server's order [id] taken, the client in (as the order screen's slider tells
 * the server), the trip started on the taximeter and "Расчёт" held (the server shows no stop button), until the bill shows.
 */
internal fun ServerSession.driveToBill(driver: AppDriver, id: Int = 5001): MainActivity {
    val main = takeLegacyOrder(driver, id)
    EntryPointAccessors.fromApplication(RuntimeEnvironment.getApplication(), NetworkProvider::class.java).orderNetwork()
        .sendClientInsideCurrentOrder(id, System.currentTimeMillis() / 1000).blockingAwait()
    driver.waitFor(8) { main.screen() is TaximeterFragment }
    main.view("btnStartOrStopping").tap()
    driver.waitFor(2)
    main.view("btnCalc").hold()
    driver.waitFor(20) { main.screen() is BillFragment }
    return main
}
