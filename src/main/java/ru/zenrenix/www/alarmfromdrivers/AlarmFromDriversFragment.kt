/*
 * Shows a driver's alarm message built from fragment arguments and offers two actions: build a
 * route to the driver's position in the navigator, and call the driver. The arguments are read
 * lazily once, on first use. The view binding is inflated in onCreateView, and the three render
 * methods fill it in onViewCreated. Each action button is hidden when the data it needs is absent.
 */
package ru.zenrenix.www.alarmfromdrivers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.zenrenix.www.R
import ru.zenrenix.www.core.domain.location.LatLng
import ru.zenrenix.www.core.presentation.map.MapPointParcelable
import ru.zenrenix.www.core.presentation.map.RoutePointParcelable
import ru.zenrenix.www.core.presentation.map.RoutePointTypeParcelable
import ru.zenrenix.www.core.presentation.navigation.MainActivityRouter
import ru.zenrenix.www.core.presentation.utils.unsafeLazy
import ru.zenrenix.www.databinding.FragmentAlarmFromDriversBinding

@AndroidEntryPoint(Fragment::class)
class AlarmFromDriversFragment :
    Hilt_AlarmFromDriversFragment(R.layout.fragment_alarm_from_drivers) {

    @Inject
    lateinit var mainActivityRouter: MainActivityRouter

    /**
     * A missing argument becomes an empty string, so the message format never receives null.
     */
    private val driverName by unsafeLazy {
        arguments?.getString(ARGUMENT_DRIVER_NAME) ?: ""
    }
    private val crewCode by unsafeLazy {
        arguments?.getString(ARGUMENT_CREW_CODE) ?: ""
    }
    private val driverPhone by unsafeLazy {
        arguments?.getString(ARGUMENT_DRIVER_PHONE) ?: ""
    }
    /**
     * The coordinates are stored as Float arguments and widened to Double here; a missing argument
     * or missing bundle gives 0.0.
     */
    private val latLng by unsafeLazy {
        LatLng(
            latitude = arguments?.getFloat(ARGUMENT_LATITUDE, 0.0f)?.toDouble() ?: 0.0,
            longitude = arguments?.getFloat(ARGUMENT_LONGITUDE, 0.0f)?.toDouble() ?: 0.0
        )
    }

    /**
     * Assigned in onCreateView, so the render methods may only run after it, as onViewCreated
     * guarantees.
     */
    private lateinit var binding: FragmentAlarmFromDriversBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAlarmFromDriversBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        renderTextMessage()
        renderButtonNavigator()
        renderButtonCall()
    }

    private fun renderTextMessage() {
        // The argument order (crew code, driver name, phone) must match the placeholder order in
        // the string resource.
        binding.textMessage.text = getString(
            R.string.s_message_driver_alarm,
            crewCode,
            driverName,
            driverPhone
        )
    }

    private fun renderButtonNavigator() {
        binding.buttonNavigator.apply {
            // The button is hidden whenever latLng.isEmpty() reports true, so a click always
            // routes to the stored coordinates.
            visibility = if (!latLng.isEmpty()) View.VISIBLE else View.GONE
            setOnClickListener {
                // A single finish point with id 1, whose address field carries the crew code
                // rather than a street address.
                val endPoint = RoutePointParcelable(
                    id = 1,
                    type = RoutePointTypeParcelable.Finish,
                    mapPoint = MapPointParcelable(
                        address = crewCode,
                        latitude = latLng.latitude,
                        longitude = latLng.longitude
                    )
                )

                mainActivityRouter.showTmNavigator(listOf(endPoint))
            }
        }
    }

    private fun renderButtonCall() {
        binding.buttonCall.apply {
            // A blank phone hides the button, so showPhoneCall is never reached from here with a
            // blank number.
            visibility = if (driverPhone.isNotBlank()) View.VISIBLE else View.GONE
            setOnClickListener {
                mainActivityRouter.showPhoneCall(driverPhone)
            }
        }
    }

    companion object {

        /**
         * Callers must put latitude and longitude as Float, because getFloat returns its default
         * for a value stored under another type.
         */
        const val ARGUMENT_DRIVER_NAME = "driverName"
        const val ARGUMENT_CREW_CODE = "crewCode"
        const val ARGUMENT_DRIVER_PHONE = "driverPhone"
        const val ARGUMENT_LATITUDE = "lat"
        const val ARGUMENT_LONGITUDE = "lon"
    }
}
