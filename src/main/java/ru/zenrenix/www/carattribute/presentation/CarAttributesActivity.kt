/*
 * Shows the car's attributes as an editable list and sends them through the presenter, which owns
 * all state and calls back into this activity through the `CarAttributesView` methods. The adapter
 * routes each row's clicks to a presenter handler. Text and increment edits go through dialogs
 * whose results return via fragment result listeners keyed by the same request strings used to
 * open them. Date and time pickers build a `LocalDateTime` and pass it back to the presenter.
 * `resetPreferences` runs with the launch flag in `onCreate` and with `false` in `onDestroy`,
 * which brackets the screen's lifetime.
 */
package ru.zenrenix.www.carattribute.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import dagger.hilt.android.AndroidEntryPoint
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.ZonedDateTime
import ru.zenrenix.www.R
import ru.zenrenix.www.carattribute.domain.CarAttributesState
import ru.zenrenix.www.carattribute.presentation.adapter.CarAttributeItemType
import ru.zenrenix.www.core.presentation.BaseActivity
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.core.presentation.listadapter.MultiHolderAdapter
import ru.zenrenix.www.core.presentation.listadapter.attribute.AttributeDateItem
import ru.zenrenix.www.core.presentation.listadapter.attribute.AttributeDateViewHolderCreator
import ru.zenrenix.www.core.presentation.listadapter.attribute.AttributeEditTextItem
import ru.zenrenix.www.core.presentation.listadapter.attribute.AttributeEditTextViewHolderCreator
import ru.zenrenix.www.core.presentation.listadapter.attribute.AttributeEnumViewHolderCreator
import ru.zenrenix.www.core.presentation.listadapter.attribute.AttributeSwitchViewHolderCreator
import ru.zenrenix.www.core.presentation.utils.unsafeLazy
import ru.zenrenix.www.databinding.ActivityCarAttributesBinding

@AndroidEntryPoint(BaseActivity::class)
class CarAttributesActivity :
    Hilt_CarAttributesActivity<ActivityCarAttributesBinding, CarAttributesState, CarAttributesParcelableState, CarAttributesPresenter>(),
    CarAttributesView {

    companion object {
        private const val ARGUMENT_IS_START_SHIFT_NOW = "ARGUMENT_IS_START_SHIFT_NOW"

        /**
         * Starts the screen with the flag stored under `ARGUMENT_IS_START_SHIFT_NOW`, which
         * `isStartedShiftNow` reads back.
         */
        fun show(context: Context, startShiftNow: Boolean) {
            Intent(context, CarAttributesActivity::class.java).also { intent ->
                intent.putExtra(ARGUMENT_IS_START_SHIFT_NOW, startShiftNow)
                context.startActivity(intent)
            }
        }
    }

    /**
     * Read once, on first access, from the launching intent; a missing extras bundle gives
     * `false`. The flag is passed to `resetPreferences` and is the only gate on `navigateToPoll`.
     */
    private val isStartedShiftNow by unsafeLazy {
        intent.extras?.getBoolean(ARGUMENT_IS_START_SHIFT_NOW) ?: false
    }

    /**
     * Each creator is registered under the ordinal of a `CarAttributeItemType`, so the view type
     * of every submitted item must match one of these ordinals. DATE and DATE_TIME use the same
     * creator class but send clicks to different presenter methods. The adapter is created lazily
     * and first used in `onCreate` after `super.onCreate`.
     */
    private val adapter by unsafeLazy {
        MultiHolderAdapter<BaseListItem, BaseViewHolder<BaseListItem>>().apply {
            registerViewHolderCreators(
                AttributeEditTextViewHolderCreator(
                    CarAttributeItemType.TEXT_ITEM.ordinal,
                    presenter::onAttributeTextClick,
                    presenter::onAttributeIncrementClick
                ),
                AttributeSwitchViewHolderCreator(
                    CarAttributeItemType.BOOLEAN_ITEM.ordinal,
                    presenter::onAttributeSwitchChanged
                ),
                AttributeEnumViewHolderCreator(
                    CarAttributeItemType.ENUM_ITEM.ordinal,
                    presenter::onAttributeEnumSelected
                ),
                AttributeDateViewHolderCreator(
                    CarAttributeItemType.DATE_ITEM.ordinal,
                    presenter::onAttributeDateClick
                ),
                AttributeDateViewHolderCreator(
                    CarAttributeItemType.DATE_TIME_ITEM.ordinal,
                    presenter::onAttributeDateTimeClick
                ),
            )
        }
    }

    override fun inflateBinding() = ActivityCarAttributesBinding.inflate(layoutInflater)

    override fun onDestroy() {
        // Runs before `super.onDestroy()`, so the presenter still gets the call while the activity
        // is being torn down.
        presenter.resetPreferences(false)

        super.onDestroy()
    }

    override fun onBackPressed() {
        // The presenter is told first; the default back handling that follows then closes the
        // screen as usual.
        presenter.onBackPressed()

        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Called before the list and button are wired up, so the presenter is reset with the
        // launch flag before any user action can reach it.
        presenter.resetPreferences(isStartedShiftNow)

        binding.apply {
            centeredToolbar.apply {
                setSupportActionbar(this@CarAttributesActivity)
                setTitle(getString(R.string.s_select_attribute))
            }

            recyclerview.apply {
                adapter = this@CarAttributesActivity.adapter
                layoutManager = LinearLayoutManager(context)
            }

            // A throttled listener keeps rapid taps from sending the attributes several times.
            buttonSend.setThrottleClickListener {
                presenter.sendAttributes()
            }
        }

        supportFragmentManager.setFragmentResultListener(
            "EDIT_CAR_ATTRIBUTE_REQUEST_CODE",
            this
        ) { _, bundle ->
            val text = bundle.getString("EDIT_TEXT_DIALOG_RESULT")
            // The id arrives as the string built from `attributeId.toString()` in
            // `showEditDialog`, so `toInt()` turns it back into the attribute id.
            val id = bundle.getString("EDIT_TEXT_DIALOG_DATA")
            // If the result bundle lacks either the text or the id, the result is silently
            // dropped.
            if (text != null && id != null) {
                presenter.onEditAttribute(id.toInt(), text)
            }
        }

        supportFragmentManager.setFragmentResultListener(
            "EDIT_INC_CAR_ATTRIBUTE_REQUEST_CODE",
            this
        ) { _, bundle ->
            val text = bundle.getString("INC_EDIT_DIALOG_RESULT")
            // This is the same handling for the increment dialog. Its key matches the one passed
            // in `showIncrementEditDialog`, and the id comes from `item.attributeId.toString()`.
            val id = bundle.getString("INC_EDIT_DIALOG_DATA")
            if (text != null && id != null) {
                presenter.onEditAttribute(id.toInt(), text)
            }
        }
    }

    override fun renderAttributeList(attributeList: List<BaseListItem>) {
        // The list passed here is what the adapter shows; its items must use the view types
        // registered in `adapter`.
        adapter.submitList(attributeList)
    }

    override fun showEditDialog(item: AttributeEditTextItem) {
        router.navigateToEditTextDialog(
            supportFragmentManager,
            "EDIT_CAR_ATTRIBUTE_REQUEST_CODE",
            item.name,
            text = item.itemValue,
            maxLength = item.strMaxLen,
            data = item.attributeId.toString()
        )
    }

    override fun showIncrementEditDialog(item: AttributeEditTextItem) {
        // An empty value is shown as "0" so that the increment dialog always opens with a number.
        // Fraction length, bounds and step come straight from the item.
        router.navigateToIncrementFloatEditDialog(
            supportFragmentManager,
            "EDIT_INC_CAR_ATTRIBUTE_REQUEST_CODE",
            item.name,
            item.itemValue.ifEmpty { "0" },
            item.attributeId.toString(),
            item.floatFracLen,
            item.floatMinValue,
            item.floatMaxValue,
            item.floatIncrement
        )
    }

    override fun finishActivity() {
        finish()
    }

    override fun navigateToPoll(poll: Pair<Int, Int>) {
        // When the screen was not opened at shift start, the poll request is ignored.
        if (isStartedShiftNow) {
            router.navigateToPoll(this, poll)
        }
    }

    override fun showDatePickerDialog(item: AttributeDateItem) {
        // The item's local date-time is read at UTC, since the picker treats its selection as a
        // UTC day. The resulting epoch millis become the picker's initial selection.
        val selectedMilliSeconds = ZonedDateTime.ofLocal(
            item.value,
            ZoneOffset.UTC,
            ZoneOffset.UTC
        ).toInstant().toEpochMilli()

        MaterialDatePicker.Builder.datePicker()
            .setTitleText(R.string.s_select_date)
            .setSelection(selectedMilliSeconds)
            .build()
            .apply {
                addOnPositiveButtonClickListener {
                    // The picker reports its selection as epoch millis, and reading them at UTC
                    // gives the chosen calendar day.
                    val localDate =
                        ZonedDateTime.ofInstant(
                            Instant.ofEpochMilli(it),
                            ZoneOffset.UTC
                        )
                    // Only the year, month and day change. The hour, minute and second are kept
                    // from the item's current value. For example, a value of 08:30:15 keeps
                    // 08:30:15 on the new day.
                    val newSelectedDateWithTime = LocalDateTime.of(
                        localDate.year,
                        localDate.monthValue,
                        localDate.dayOfMonth,
                        item.value.hour,
                        item.value.minute,
                        item.value.second
                    )
                    // The `isDateTime` flag is forwarded so the presenter can tell a plain date
                    // item from a date-time item.
                    presenter.onDatePickerDialogResult(
                        item.attributeId,
                        item.isDateTime,
                        newSelectedDateWithTime
                    )
                }
            }.show(
                supportFragmentManager,
                MaterialDatePicker::class.java.simpleName
            )
    }

    override fun showTimePickerDialog(itemId: Int, dateTime: LocalDateTime) {
        // This is a 24-hour clock preset to the current hour and minute of `dateTime`.
        MaterialTimePicker.Builder()
            .setTitleText(R.string.select_time)
            .setTimeFormat(TimeFormat.CLOCK_24H)
            .setHour(dateTime.hour)
            .setMinute(dateTime.minute)
            .build().apply {
                addOnPositiveButtonClickListener {
                    // The date stays as it is in `dateTime`, the picked hour and minute are
                    // applied, and seconds are always reset to 0. For example, a value of 10:05:42
                    // picked as 14:20 becomes 14:20:00.
                    val localTime =
                        LocalDateTime.of(
                            dateTime.year,
                            dateTime.monthValue,
                            dateTime.dayOfMonth,
                            this.hour,
                            this.minute,
                            0
                        )
                    presenter.onTimePickerDialogResult(itemId, localTime)
                }
            }.show(
                supportFragmentManager,
                MaterialTimePicker::class.java.simpleName
            )
    }

    override fun renderSendButton(enabled: Boolean) {
        // The presenter alone decides when sending is allowed. This only reflects that decision on
        // the button.
        binding.buttonSend.isEnabled = enabled
    }
}
