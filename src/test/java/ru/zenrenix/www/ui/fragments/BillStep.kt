package ru.zenrenix.www.ui.fragments

import android.location.Location
import android.location.LocationManager
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.zenrenix.www.R
import ru.zenrenix.www.core.presentation.view.SliderButtonView
import ru.zenrenix.www.mainactivity.presentation.MainActivity
import ru.zenrenix.www.order.OrderShift
import ru.zenrenix.www.order.regularorder.presentation.RegularOrderFragment
import ru.zenrenix.www.screen
import ru.zenrenix.www.view
import ru.zenrenix.www.hold
import ru.zenrenix.www.tap

/**
 * A shift started ([change] alters the stand-in's data) and the order that the server offers taken on the order
 * screen's slider as a driver takes it: "Принять", "Выезд к клиенту", "Я на месте" (after a GPS fix) and "Клиент в машине".
 */
internal fun OrderShift.driveToClient(change: JSONObject.() -> Unit = {}): MainActivity {
    val locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)
    shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    startShift(change)
    val slider = { screens<RegularOrderFragment>().singleOrNull()?.view?.findViewById<SliderButtonView>(R.id.button_slider) }
    for (title in listOf("Принять", "Выезд к клиенту", "Я на месте", "Клиент в машине")) {
        driver.waitFor { slider()?.title?.toString() == title }
        if (title == "Я на месте") shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 55.7512; longitude = 37.6184; time = System.currentTimeMillis(); accuracy = 5f
        })
        driver.waitFor { slider()!!.isEnabled }
        slider()!!.tap()
    }
    return main as MainActivity
}

/** [driveToClient], then the trip started on the taximeter and "Расчёт" held (the server shows no stop button), until the bill shows. */
internal fun OrderShift.driveToBill(change: JSONObject.() -> Unit = {}): MainActivity {
    val main = driveToClient(change)
    driver.waitFor(8) { main.screen() is TaximeterFragment }
    main.view("btnStartOrStopping").tap()
    driver.waitFor(2)
    main.view("btnCalc").hold()
    driver.waitFor(20) { main.screen() is BillFragment }
    return main
}
