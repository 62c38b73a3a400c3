/*
 * Screen where the driver picks a car, optionally for a shift given by argument. The available
 * cars are loaded once from AvailableCarStorage into CarSpannabaleItems, and that list backs the
 * RecyclerView adapter. Each keystroke in the search bar first filters the adapter list and then
 * re-highlights matches in the filtered items. Tapping a car opens a confirmation dialog.
 * Confirming stores the car as current, navigates back, and either buys and starts the shift or
 * opens the shift list.
 */
package ru.zenrenix.www.ui

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.Spanned
import android.text.TextWatcher
import android.text.format.DateUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.MaterialToolbar

import dagger.hilt.android.AndroidEntryPoint
import ru.zenrenix.www.ui.fragments.CommonFragment

import java.util.Calendar
import java.util.Locale

import javax.inject.Inject

import ru.zenrenix.www.Core
import ru.zenrenix.www.R
import ru.zenrenix.www.ServerSettings
import ru.zenrenix.www.Storage.Cars.AvailableCar
import ru.zenrenix.www.Storage.Cars.AvailableCarAdapter
import ru.zenrenix.www.Storage.Cars.AvailableCarStorage
import ru.zenrenix.www.Storage.Cars.CarItem
import ru.zenrenix.www.Storage.Shift.ShiftManager
import ru.zenrenix.www.core.presentation.navigation.MainActivityRouter
import ru.zenrenix.www.utils.DialogMsg
import ru.zenrenix.www.utils.Utils

@AndroidEntryPoint(CommonFragment::class)
class AvailableCarsFragment : Hilt_AvailableCarsFragment(), View.OnClickListener {
    companion object {
        const val ARGUMENT_SHIFT_ID = "ARGUMENT_SHIFT_ID"

        const val TAG_AVAILABLE_CAR = "TAG_AVAILABLE_CAR"
    }

    lateinit var adapter: AvailableCarAdapter
    lateinit var cars: CarSpannabaleItems

    private lateinit var editSearchBar: EditText

    @Inject
    lateinit var mainActivityRouter: MainActivityRouter

    private val spanHighlight: ForegroundColorSpan by lazy {
        ForegroundColorSpan(
            ResourcesCompat.getColor(
                resources,
                R.color.c_translucent_green,
                null
            )
        )
    }

    /**
     * Bundle.getInt yields 0 when the key is absent, so -2 appears only when there is no arguments
     * bundle. Both values are non-positive and lead to the shift-list branch in carItemClicked.
     */
    val shiftId: Int by lazy {
        arguments?.getInt(ARGUMENT_SHIFT_ID) ?: -2
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_available_car, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        editSearchBar = view.findViewById(R.id.editSearchBar)
        view.findViewById<MaterialToolbar>(R.id.toolbar).apply {
            setNavigationOnClickListener {
                requireActivity().onBackPressed()
            }
        }

        // Built here, not at construction, because the class needs a Context and reads storage
        // when it is created.
        cars = CarSpannabaleItems(requireContext())

        val layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerViewCar)
        recyclerView.layoutManager = layoutManager
        adapter = AvailableCarAdapter(cars.list, ::carItemClicked)

        recyclerView.adapter = adapter

        editSearchBar.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            // The order matters: highlightItem walks adapter.carList, so filtering must run first
            // for only the visible items to be marked.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSearch()
                highlightItem()
            }

            override fun afterTextChanged(s: Editable?) = Unit
        })
        adapter.notifyDataSetChanged()
    }

    /**
     * An empty query restores the full list. Otherwise an item stays if its number or name
     * contains the query, ignoring case. For example, "a1" keeps number "A123".
     */
    private fun updateSearch() {
        if (editSearchBar.text.length == 0) {
            adapter.setCarList(cars.list)
        } else {
            val results = arrayListOf<CarItem>()
            for (item in cars.list) {
                if (item.number.contains(editSearchBar.text.toString(), true)
                    || item.name.contains(editSearchBar.text.toString(), true)
                ) {
                    results.add(item)
                }
            }
            adapter.setCarList(results)
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Old ForegroundColorSpans are removed from every item first, so highlights from earlier
     * keystrokes do not pile up.
     */
    private fun highlightItem() {
        val title = editSearchBar.text.toString()
        for (item in adapter.carList) {
            var spans = item.number.getSpans(0, item.number.length, ForegroundColorSpan::class.java)
            for (span in spans) {
                item.number.removeSpan(span)
            }
            spans = item.name.getSpans(0, item.name.length, ForegroundColorSpan::class.java)
            for (span in spans) {
                item.name.removeSpan(span)
            }
            // The number is only highlighted as a prefix. Typing "ab" marks characters 0–2 of
            // "AB123" but nothing in "XAB12".
            if (item.number.startsWith(title, true)) {
                item.number.setSpan(spanHighlight, 0, title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            if (item.name.contains(title, true)) {
                // The name is highlighted at its first case-insensitive match. For query "red" on
                // "Lada Granta Red", start is 12 and the span covers 12–15.
                val start = item.name.toString().indexOf(title, 0, true)
                item.name.setSpan(
                    spanHighlight,
                    start,
                    start + title.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }

    /**
     * Without an attached activity, handling is left to the superclass. Otherwise back always goes
     * home and is reported as consumed.
     */
    override fun backKeyDown(): Boolean {
        if (activity == null) {
            return super.backKeyDown()
        }

        mainActivityRouter.showHome()

        return true
    }

    override fun update() {

    }

    private fun carItemClicked(car: CarItem) {
        // Items with carId 0 are not selectable and are ignored.
        if (car.carId == 0) {
            return
        }

        val msg = DialogMsg(context)
        // Builds the label from the profile string, lowercased with colons turned into spaces,
        // followed by the car number. It is shown after the car name in the dialog.
        val label = requireContext().getString(R.string.s_crew_info_profile_gosnumber).lowercase(Locale.getDefault())
            .replace(":", " ") + car.number
        val carName: String = "${car.name} $label"
        val textId = R.string.select_car_for_shift
        val arg = carName

        val dlgListener = DialogMsg.IDialogQuestionListener { isOK ->
            if (isOK) {
                AvailableCarStorage.setCurrentCar(car.carId)
                mainActivityRouter.back()

                // A positive shift id means the car was chosen for a specific shift, so that shift
                // is bought and started immediately.
                if (shiftId > 0) {
                    ShiftManager.buyAndStartShift(shiftId)
                } else {
                    // Posted to the main looper so it runs after the back navigation above has
                    // been handled.
                    Handler(Looper.getMainLooper()).postDelayed({
                        mainActivityRouter.showShiftList()
                    }, 1)
                }
            }
        }

        // Posted one millisecond later on the main looper rather than shown synchronously inside
        // the click callback.
        Handler(Looper.getMainLooper()).postDelayed({
            msg.showMessageWithOkAndCancel(
                R.string.s_confirm_selected,
                Core.getString(textId, arg),
                dlgListener
            )
        }, 1)
    }

    /**
     * Snapshot of AvailableCarStorage taken at construction. It is not refreshed later, so the
     * list only changes by recreating this object.
     */
    class CarSpannabaleItems(cont: Context) {
        val context: Context = cont
        var list: ArrayList<CarItem>

        init {
            val items = arrayListOf<CarItem>()
            // Storage must return a non-null list here, or the !! assertion throws.
            val passedCars: ArrayList<AvailableCar> = AvailableCarStorage.getAvailableCars()!!
            for (car in passedCars) {
                car.run {
                    items.add(
                        CarItem(
                            this.carNumber, "$model $mark $color".trim(), getCarPeriod(
                                startTime, finishTime, reserved
                            ), getColorPeriod(finishTime), this.id
                        )
                    )
                }
            }
            list = items
        }

        /**
         * Unreserved cars get an empty period. Reserved ones read "start-time start-date -
         * end-time end-date", with numeric dates and no year.
         */
        private fun getCarPeriod(beginTime: Int, endTime: Int, reserved: Boolean): String {
            if (!reserved) {
                return ""
            }

            val bt = Calendar.getInstance()
            bt.time = Utils.unixTime2Date(beginTime)
            val et = Calendar.getInstance()
            et.time = Utils.unixTime2Date(endTime)
            return "${Utils.time2Text(context, bt.time)} ${
                DateUtils.formatDateTime(context, bt.timeInMillis, DateUtils.FORMAT_NUMERIC_DATE or DateUtils.FORMAT_NO_YEAR)
            } - ${Utils.time2Text(context, et.time)} ${
                DateUtils.formatDateTime(context, et.timeInMillis, DateUtils.FORMAT_NUMERIC_DATE or DateUtils.FORMAT_NO_YEAR)
            }"
        }

        // Red once the reservation end time has passed on the server clock
        private fun getColorPeriod(endTime: Int): Int {
            // The offset and server millis are summed and divided by 1000 to get seconds, then
            // narrowed to Int.
            val currentTimeMillis: Int = ((Utils.getTimeZoneOffset() + Core.getServerCurrentTimeMillis()) / 1000).toInt()
            // The server offset is in hours: an offset of 3 adds 10800 seconds before comparing
            // with endTime.
            val timeNow = currentTimeMillis + ServerSettings.getServerTimeOffset() * 3600
            // The comparison is strict, so a reservation ending exactly now is still shown green.
            return if (timeNow > endTime) {
                ResourcesCompat.getColor(context.resources, R.color.red, null)
            } else {
                ResourcesCompat.getColor(context.resources, R.color.green_button, null)
            }
        }
    }
}
