/*
 * Shows the main account balance and the plan shifts as buttons, kept current by Rx streams that
 * live from onViewCreated to onDestroyView. Each time the shift connection reports connected, the
 * balance and the shift plan are requested again. Their answers arrive on the same two streams. A
 * tap starts the shift through ShiftManager, buying it first when it costs more than zero, and
 * then closes the screen through the router.
 */
package ru.zenrenix.www.shiftlist

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import java.time.format.DateTimeFormatter
import javax.inject.Inject
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.R
import ru.zenrenix.www.Storage.Shift.ShiftManager
import ru.zenrenix.www.core.data.network.account.AccountNetwork
import ru.zenrenix.www.core.data.network.shift.PlanShiftResponse
import ru.zenrenix.www.core.data.network.shift.ShiftNetwork
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.navigation.MainActivityRouter
import ru.zenrenix.www.core.presentation.utils.amnt2Str

/**
 * The shifts the driver can start now: a free one starts at once, a paid one is bought from the
 * balance shown on top and then started.
 */
@AndroidEntryPoint(Fragment::class)
class ShiftListFragment : Hilt_ShiftListFragment(R.layout.fragment_shift_list) {

    @Inject
    lateinit var mainActivityRouter: MainActivityRouter

    @Inject
    lateinit var accountNetwork: AccountNetwork

    @Inject
    lateinit var shiftNetwork: ShiftNetwork

    /**
     * Holds the subscriptions of the current view; clear, not dispose, is used so a later view can
     * add to it again.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Day and month, then 24-hour time.
     */
    private val timeFormatter = DateTimeFormatter.ofPattern("dd.MM HH:mm")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Close goes back through the router without starting a shift.
        view.requireViewById<View>(R.id.button_close).setOnClickListener { mainActivityRouter.back() }

        // The first two streams write to views and so observe on the main thread.
        compositeDisposable.addAll(
            accountNetwork.observeMainAccountBalance()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = LogUtils::error) { balance ->
                    view.requireViewById<TextView>(R.id.text_balance).text = getString(R.string.s_balance_value, amnt2Str(balance))
                },
            shiftNetwork.observePlanShifts()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = LogUtils::error) { shifts -> renderShifts(view, shifts) },
            shiftNetwork.observeIsConnected()
                .filter { it }
                .subscribeBy(onError = LogUtils::error) {
                    // Runs for each true value of observeIsConnected on the thread that emits it,
                    // as this stream has no observeOn; the answers reach the screen through the
                    // two streams above.
                    accountNetwork.requestMainAccountBalance()
                    Network.getInstance().sendShiftPlanReq(0)
                }
        )
    }

    override fun onDestroyView() {
        // Dropping the subscriptions before the view goes keeps callbacks from writing into a
        // destroyed view.
        compositeDisposable.clear()
        super.onDestroyView()
    }

    private fun renderShifts(view: View, shifts: List<PlanShiftResponse>) {
        val container = view.requireViewById<LinearLayout>(R.id.layout_shifts)
        // Rebuilt from scratch on every emission, so the buttons match the latest list.
        container.removeAllViews()
        // The empty label shows only for an empty list.
        view.requireViewById<View>(R.id.text_empty).visibility = if (shifts.isEmpty()) View.VISIBLE else View.GONE
        shifts.forEach { shift ->
            container.addView(Button(requireContext()).apply {
                // s_shift_item gets name, start, finish and cost in that order.
                text = getString(
                    R.string.s_shift_item,
                    shift.name,
                    shift.startTime.format(timeFormatter),
                    shift.finishTime.format(timeFormatter),
                    amnt2Str(shift.cost)
                )
                setOnClickListener { onShiftClick(shift) }
            })
        }
    }

    private fun onShiftClick(shift: PlanShiftResponse) {
        // A positive cost means a paid shift, so a cost of 0 starts the shift directly.
        if (shift.cost > 0f) {
            ShiftManager.buyAndStartShift(shift.id)
        } else {
            ShiftManager.startShift(shift.id)
        }
        // The screen closes right after the request, without waiting for its outcome.
        mainActivityRouter.back()
    }
}
