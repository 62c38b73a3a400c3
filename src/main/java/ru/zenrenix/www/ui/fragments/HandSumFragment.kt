/*
 * Lets the driver type in the order's sum by hand and finish the order with it. The view binding
 * exists only between onCreateView and onDestroyView, so every use is null-checked and calls made
 * after the view is gone do nothing. update() copies the taximeter's current hand sum into the
 * field. The calc button parses the field, asks the location use case whether the route's last
 * point allows calculation here, then stores the sum, marks the order calculated and asks the
 * router for the bill. The map button sends the same route to the navigator.
 */
package ru.zenrenix.www.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import ru.zenrenix.www.Core
import ru.zenrenix.www.R
import ru.zenrenix.www.core.data.database.dao.order.CurrentOrderDao
import ru.zenrenix.www.core.data.database.dao.order.OrderSettingsDao
import ru.zenrenix.www.core.data.database.entity.order.CurrentOrderEntity
import ru.zenrenix.www.core.data.usersource.UserSource
import ru.zenrenix.www.core.domain.location.LatLng
import ru.zenrenix.www.core.domain.order.OrderAccessStatus
import ru.zenrenix.www.core.domain.usecase.order.IsCalcEnabledByLocationUseCase
import ru.zenrenix.www.core.domain.usecase.route.GetEnabledOrderRouteForNavigatorUseCase
import ru.zenrenix.www.core.presentation.alarm.AlarmDelegate
import ru.zenrenix.www.core.presentation.map.MapNavigatorDelegate
import ru.zenrenix.www.core.presentation.map.RoutePointParcelable
import ru.zenrenix.www.core.presentation.navigation.MainActivityRouter
import ru.zenrenix.www.databinding.FragmentHandSumBinding
import ru.zenrenix.www.order.core.data.toRoutePoint
import ru.zenrenix.www.utils.Utils

/**
 * An order whose sum the driver types in instead of the taximeter counting it: the sum, then the
 * calculation, which opens the bill once the driver is where the order may end.
 */
@AndroidEntryPoint(CommonFragment::class)
class HandSumFragment : Hilt_HandSumFragment() {

    @Inject
    lateinit var alarmDelegate: AlarmDelegate

    @Inject
    lateinit var mainActivityRouter: MainActivityRouter

    @Inject
    lateinit var mapNavigator: MapNavigatorDelegate

    @Inject
    lateinit var userSource: UserSource

    @Inject
    lateinit var currentOrderDao: CurrentOrderDao

    @Inject
    lateinit var orderSettingsDao: OrderSettingsDao

    @Inject
    lateinit var getRouteForNavigatorUseCase: GetEnabledOrderRouteForNavigatorUseCase

    @Inject
    lateinit var isCalcEnabledByLocationUseCase: IsCalcEnabledByLocationUseCase

    private var binding: FragmentHandSumBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentHandSumBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The calc and map buttons both report to this fragment's onClick, which picks the action
        // by view ID.
        binding?.run {
            alarmDelegate.setClickListener(handSumAlarm)
            calcBtn.setOnClickListener(this@HandSumFragment)
            btnMap.setOnClickListener(this@HandSumFragment)
        }
        // Fills the sum field from the taximeter data as soon as the view exists.
        update()
    }

    override fun onDestroyView() {
        // Cleared so the view can be released; any later update() or calc() finds no binding and
        // stops.
        binding = null
        super.onDestroyView()
    }

    override fun update() {
        // Without taximeter data, the field keeps whatever it shows.
        val taximeter = Core.getTaximeterDataNullable() ?: return
        binding?.textSumEdit?.setText(Utils.amnt2Str(taximeter.curHandSum))
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.calcBtn -> calc()
            R.id.btn_map -> mapNavigator.showNavigator(getRoute().map { RoutePointParcelable.from(it) })
        }
    }

    /**
     * The typed sum becomes the order's sum; the bill opens when the order may be calculated here
     * (an order with a destination may have to end near it).
     */
    private fun calc() {
        val taximeter = Core.getTaximeterDataNullable() ?: return
        // A comma is accepted as the decimal separator, so "150,5" becomes 150.5. An empty or
        // unparseable field makes the press do nothing.
        val sum = binding?.textSumEdit?.text?.toString()?.replace(',', '.')?.toFloatOrNull() ?: return
        // Null when the route is empty, for example when the current order cannot be read.
        val finish = getRoute().lastOrNull()?.mapPoint?.let { LatLng(it.latitude, it.longitude) }

        if (!isCalcEnabledByLocationUseCase.isCalcEnabled(finish)) {
            mainActivityRouter.showSnackBar(view = requireView(), text = getString(R.string.route_not_enough_coordinate))
            return
        }

        // The typed sum is set before the order is marked calculated and the bill is computed. The
        // bill screen opens only when calcOrderAndShowBill returns true.
        taximeter.curHandSum = sum
        taximeter.setCalculatedDBOrder()
        if (taximeter.calcOrderAndShowBill()) {
            mainActivityRouter.showBill()
        }
    }

    /**
     * Reads the signed-in user's current order on the io scheduler and waits for it. It then keeps
     * the route points the navigator may use once the client is in the car. Any failure, a missing
     * order included, yields an empty route.
     */
    private fun getRoute() = try {
        Single.fromCallable<CurrentOrderEntity> { currentOrderDao.getCurrentOrderByUser(userSource.user.id) }
            .subscribeOn(Schedulers.io())
            .blockingGet()
            .let { order ->
                getRouteForNavigatorUseCase(order.route.map { it.toRoutePoint() }, OrderAccessStatus.AFTER_CLIENT_IN_CAR)
            }
    } catch (ignored: Throwable) {
        emptyList()
    }
}
