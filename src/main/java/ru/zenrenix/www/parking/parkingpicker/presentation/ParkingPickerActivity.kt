/*
 * A caller opens the picker with show and passes a launcher; the title and any previous pick
 * travel as intent extras. The presenter fills the list, and each row sends its click back to the
 * presenter. A click ends in closeWithResult, which hands the pick to the launcher's callback and
 * finishes the screen. Backing out returns no pick.
 */
package ru.zenrenix.www.parking.parkingpicker.presentation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.LinearLayoutManager
import dagger.hilt.android.AndroidEntryPoint
import ru.zenrenix.www.core.presentation.BaseActivity
import ru.zenrenix.www.core.presentation.listadapter.MultiHolderAdapter
import ru.zenrenix.www.core.presentation.utils.unsafeLazy
import ru.zenrenix.www.parking.databinding.ActivityParkingPickerBinding
import ru.zenrenix.www.parking.parkingpicker.domain.ParkingPickerState
import ru.zenrenix.www.parking.parkingpicker.presentation.adapter.ParkingPickerItem
import ru.zenrenix.www.parking.parkingpicker.presentation.adapter.ParkingPickerViewHolder
import ru.zenrenix.www.parking.parkingpicker.presentation.adapter.ParkingPickerViewHolderCreator

/** Lists the parkings to pick from; the picked one goes back as RESULT_PARKING_ID and RESULT_PARKING_NAME. */
@AndroidEntryPoint(BaseActivity::class)
class ParkingPickerActivity :
    Hilt_ParkingPickerActivity<ActivityParkingPickerBinding, ParkingPickerState, ParkingPickerParcelableState, ParkingPickerPresenter>(),
    ParkingPickerView {

    companion object {
        const val ARGUMENT_TITLE = "ARGUMENT_TITLE"
        const val ARGUMENT_PARKING_ID = "ARGUMENT_PARKING_ID"
        const val RESULT_PARKING_ID = "RESULT_PARKING_ID"
        const val RESULT_PARKING_NAME = "RESULT_PARKING_NAME"

        /**
         * A null parkingId leaves the extra out entirely, which the presentation module reads as
         * no previous pick.
         */
        fun show(context: Context, title: String, parkingId: Long?, launcher: ActivityResultLauncher<Intent>) {
            val intent = Intent(context, ParkingPickerActivity::class.java).apply {
                putExtra(ARGUMENT_TITLE, title)
                parkingId?.let { putExtra(ARGUMENT_PARKING_ID, it) }
            }
            launcher.launch(intent)
        }
    }

    /**
     * Built on first access, which happens in onCreate; each row's click is forwarded to the
     * presenter's onParkingClick.
     */
    private val adapter: MultiHolderAdapter<ParkingPickerItem, ParkingPickerViewHolder> by unsafeLazy {
        MultiHolderAdapter<ParkingPickerItem, ParkingPickerViewHolder>().apply {
            registerViewHolderCreators(ParkingPickerViewHolderCreator(presenter::onParkingClick))
        }
    }

    override fun inflateBinding(): ActivityParkingPickerBinding = ActivityParkingPickerBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null when the caller put no title.
        binding.toolbar.title = intent.getStringExtra(ARGUMENT_TITLE)
        // Backing out sets no result, so the launcher gets RESULT_CANCELED and no extras.
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
    }

    override fun renderParkingList(list: List<ParkingPickerItem>) {
        adapter.submitList(list)
    }

    override fun renderNoDataVisibility(isVisible: Boolean) {
        // GONE rather than INVISIBLE, so the hidden text takes no room in the layout.
        binding.textNoData.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun closeWithResult(parkingId: Long, parkingName: String) {
        // The result is set before finish so that it is delivered when the screen closes. The
        // caller reads the id as a Long and the name as a String.
        setResult(
            Activity.RESULT_OK,
            Intent().putExtra(RESULT_PARKING_ID, parkingId).putExtra(RESULT_PARKING_NAME, parkingName)
        )
        finish()
    }
}
