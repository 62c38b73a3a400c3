/*
 * Shows TmRoutePointPickerFragment with a start point and a finish point in a themed activity, and
 * captures the fragment result posted under its request code into result. One test taps the second
 * list item and expects a route to that point. The other taps the whole-route button and expects
 * no point in the result.
 */
package ru.zenrenix.www.map

import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.zenrenix.www.core.presentation.map.MapPointParcelable
import ru.zenrenix.www.core.presentation.map.RoutePointParcelable
import ru.zenrenix.www.core.presentation.map.RoutePointTypeParcelable
import ru.zenrenix.www.map.tmroutepointpicker.presentation.TmRoutePointPickerFragment
import ru.zenrenix.www.tap

/**
 * The navigator's route menu: a route to one of the order's points, or to the whole route.
 */
@RunWith(RobolectricTestRunner::class)
class TmRoutePointPickerTest {

    /**
     * Kept as a field so the point handed back in the result can be compared with it.
     */
    private val finish = MapPointParcelable("Ленина, 5", 55.7, 37.5)
    /**
     * Null until the fragment posts its result.
     */
    private var result: Bundle? = null

    private fun open(): View {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.NewDay) }.setup().get()
        activity.supportFragmentManager.setFragmentResultListener("ROUTE_PICKER_REQUEST", activity) { _, bundle -> result = bundle }
        val fragment = TmRoutePointPickerFragment.newInstance(
            "ROUTE_PICKER_REQUEST",
            listOf(
                RoutePointParcelable(1, RoutePointTypeParcelable.Start, MapPointParcelable("Тверская, 1", 55.75, 37.61)),
                RoutePointParcelable(2, RoutePointTypeParcelable.Finish, finish)
            )
        )
        fragment.show(activity.supportFragmentManager, null)
        // past the buttons' double-tap guard
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // After the idle the view exists, so requireView does not throw.
        return fragment.requireView()
    }

    @Test
    fun aTappedPointIsRoutedTo() {
        val list = open().findViewById<RecyclerView>(R.id.recycler_view)
        // The list is laid out by hand so that view holders exist for
        // findViewHolderForAdapterPosition.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1000, 2000)
        // One row for each of the two route points.
        assertEquals(2, list.adapter?.itemCount)

        // Position 1 is the finish point.
        requireNotNull(list.findViewHolderForAdapterPosition(1)).itemView.tap()

        assertEquals(true, result?.getBoolean("RESULT_DRAW_ROUTE_TO_ROUTE_POINT"))
        // The finish point must come back unchanged.
        assertEquals(finish, result?.getParcelable<MapPointParcelable>("RESULT_ROUTE_POINT"))
    }

    @Test
    fun theWholeRouteNeedsNoPoint() {
        open().findViewById<View>(R.id.button_draw_all_route).tap()

        assertEquals(true, result?.getBoolean("RESULT_DRAW_ALL_ROUTE"))
        // Only the whole-route flag is set; no point is attached.
        assertNull(result?.getParcelable<MapPointParcelable>("RESULT_ROUTE_POINT"))
    }
}
