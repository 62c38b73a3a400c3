package ru.zenrenix.www.mainactivity.presentation.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import javax.inject.Inject
import ru.zenrenix.www.core.presentation.standoutwindow.StandOutWindowDelegate

/**
 * Hands taps on the floating taximeter window (BROADCAST_STANDOUT_WINDOW_ACTION) to the main
 * screen through StandOutWindowDelegate.
 */
class StandOutWindowReceiver @Inject constructor(
    private val standOutWindowDelegate: StandOutWindowDelegate
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.getBooleanExtra("BROADCAST_TAP_ON_TAXIMETER_ARGUMENT", false)) {
            standOutWindowDelegate.onTapTaximeter()
        }
    }
}
