/*
 * Shows a single poll as a list of variant rows and typed attribute rows. It forwards user actions
 * to the presenter and draws whatever the presenter sends back through the ActivePollView methods.
 * Editing works as a round trip: the presenter asks for a dialog through a show method, the dialog
 * returns a Bundle under a request key, and a listener registered in onCreate unpacks that Bundle
 * and calls back into the presenter. The date and time pickers work the same way, but their
 * results arrive through callbacks on the picker itself. Callers open the screen with the
 * companion's show, which puts the poll id and poll type id into the Intent.
 */
package ru.zenrenix.www.activepoll.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat

import dagger.hilt.android.AndroidEntryPoint
import ru.zenrenix.www.core.presentation.BaseActivity

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime

import ru.zenrenix.www.R
import ru.zenrenix.www.activepoll.domain.ActivePollState
import ru.zenrenix.www.activepoll.presentation.adapter.PollItem
import ru.zenrenix.www.activepoll.presentation.adapter.PollItemType
import ru.zenrenix.www.activepoll.presentation.adapter.PollViewHolderCreator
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
import ru.zenrenix.www.databinding.ActivityActivePollBinding

/**
 * The binding, the presenter, the router and the Parcelable state type all come from the generated
 * Hilt base class over BaseActivity, so none of them is declared here.
 */
@AndroidEntryPoint(BaseActivity::class)
class ActivePollActivity :
    Hilt_ActivePollActivity<ActivityActivePollBinding, ActivePollState, ActivePollStateParcelable, ActivePollPresenter>(),
    ActivePollView {

    /**
     * The base class uses this to create the binding read in onCreate.
     */
    override fun inflateBinding() = ActivityActivePollBinding.inflate(layoutInflater)

    /**
     * One adapter serves every row kind, and each kind is matched to its view holder by a
     * PollItemType ordinal.
     */
    private val adapter: MultiHolderAdapter<BaseListItem, BaseViewHolder<BaseListItem>> by unsafeLazy {
        MultiHolderAdapter<BaseListItem, BaseViewHolder<BaseListItem>>().apply {
            // References such as presenter::onPollItemClick capture the presenter instance when
            // this block runs, so the adapter must not be built before the presenter exists. Its
            // first use here is in onCreate. The two date creators share a class but differ in
            // ordinal and callback, which sends date rows and date-time rows to different
            // presenter methods.
            registerViewHolderCreators(
                PollViewHolderCreator(presenter::onPollItemClick),
                AttributeEditTextViewHolderCreator(
                    PollItemType.ATTRIBUTE_TEXT.ordinal,
                    presenter::onAttributeEditTextClick,
                    presenter::onAttributeIncrementClick
                ),
                AttributeSwitchViewHolderCreator(
                    PollItemType.ATTRIBUTE_BOOL.ordinal,
                    presenter::onAttributeSwitchChanged
                ),
                AttributeEnumViewHolderCreator(
                    PollItemType.ATTRIBUTE_ENUM.ordinal,
                    presenter::onAttributeEnumSelected
                ),
                AttributeDateViewHolderCreator(
                    PollItemType.ATTRIBUTE_DATE.ordinal,
                    presenter::onAttributeDateClick
                ),
                AttributeDateViewHolderCreator(
                    PollItemType.ATTRIBUTE_DATE_TIME.ordinal,
                    presenter::onAttributeDateTimeClick
                )
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.centeredToolbar.apply {
            setSupportActionbar(this@ActivePollActivity)
            setTitle(getString(R.string.s_poll))
            // Passing false hides the toolbar's back arrow, which matches the empty onBackPressed
            // below.
            setShowBackButton(
                this@ActivePollActivity,
                false
            )
        }

        binding.recyclerview.apply {
            adapter = this@ActivePollActivity.adapter
            layoutManager = LinearLayoutManager(context)
        }

        binding.buttonSendPollAnswer.setThrottleClickListener {
            presenter.sendPollAnswer()
        }

        // Each request key here must match the requestCode passed by the show method that opens
        // that dialog. A result whose key matches no listener here reaches none of these presenter
        // callbacks.
        supportFragmentManager.apply {
            setFragmentResultListener(
                "EDIT_POLL_COMMENT_REQUEST_CODE",
                this@ActivePollActivity
            ) { _, result ->
                val text = result.getString("EDIT_TEXT_DIALOG_RESULT")
                // The data string is item.code, which showCommentEditDialog stored as text, so it
                // converts back into the variant code.
                val pollId = result.getString("EDIT_TEXT_DIALOG_DATA")?.toInt()
                // If either value is missing, the result is dropped and the presenter is not
                // called.
                if (text == null || pollId == null) return@setFragmentResultListener
                presenter.onEditPollVariant(pollId, text)
            }

            setFragmentResultListener(
                "EDIT_POLL_ATTRIBUTE_REQUEST_CODE",
                this@ActivePollActivity
            ) { _, result ->
                val text = result.getString("EDIT_TEXT_DIALOG_RESULT")
                val attributeId = result.getString("EDIT_TEXT_DIALOG_DATA")
                if (text == null || attributeId == null) return@setFragmentResultListener
                // A plain text attribute and an increment attribute both end in onEditAttribute.
                // Only the Bundle keys they are read from differ.
                presenter.onEditAttribute(attributeId.toInt(), text)
            }

            setFragmentResultListener(
                "EDIT_POLL_INC_ATTRIBUTE_REQUEST_CODE",
                this@ActivePollActivity
            ) { _, result ->
                val text = result.getString("INC_EDIT_DIALOG_RESULT")
                // The increment dialog writes its result under INC_ keys rather than the
                // EDIT_TEXT_ keys used above.
                val attributeId = result.getString("INC_EDIT_DIALOG_DATA")
                if (text == null || attributeId == null) return@setFragmentResultListener
                presenter.onEditAttribute(attributeId.toInt(), text)
            }
        }
    }

    // region View
    override fun renderPollsList(pollsList: List<BaseListItem>) {
        // The list is handed to the adapter as a whole, and the presenter decides which items it
        // contains.
        adapter.submitList(pollsList)
    }

    override fun renderSendPollAnswerButton(enabled: Boolean) {
        // The presenter controls whether an answer can be sent at all.
        binding.buttonSendPollAnswer.isEnabled = enabled
    }

    override fun renderTextViews(pollName: String, pollText: String) {
        // Название опроса не отображается
        binding.textPoll.text = pollText
    }

    override fun finishActivity() {
        this.finish()
    }

    /**
     * The variant code is sent as the dialog's data and comes back unchanged to the comment
     * listener in onCreate.
     */
    override fun showCommentEditDialog(item: PollItem) {
        router.navigateToEditTextDialog(
            fragmentManager = supportFragmentManager,
            requestCode = "EDIT_POLL_COMMENT_REQUEST_CODE",
            title = getString(R.string.order_str_comment),
            text = item.comment,
            data = item.code.toString()
        )
    }

    /**
     * maxLength limits how long the text may be, and the attribute id makes the round trip as a
     * string.
     */
    override fun showEditDialog(item: AttributeEditTextItem) {
        router.navigateToEditTextDialog(
            fragmentManager = supportFragmentManager,
            requestCode = "EDIT_POLL_ATTRIBUTE_REQUEST_CODE",
            title = item.name,
            text = item.itemValue,
            maxLength = item.strMaxLen,
            data = item.attributeId.toString()
        )
    }

    override fun showIncrementEditDialog(item: AttributeEditTextItem) {
        // An empty value opens the dialog at "0". The precision, minimum, maximum and step values
        // all come from the item's float settings.
        router.navigateToIncrementFloatEditDialog(
            fragmentManager = supportFragmentManager,
            requestCode = "EDIT_POLL_INC_ATTRIBUTE_REQUEST_CODE",
            title = item.name,
            text = item.itemValue.ifEmpty { "0" },
            data = item.attributeId.toString(),
            fracLen = item.floatFracLen,
            minFloat = item.floatMinValue,
            maxValue = item.floatMaxValue,
            incValue = item.floatIncrement
        )
    }

    override fun showDatePickerDialog(item: AttributeDateItem) {
        val localDateTime = item.value
        // The picker expects the day as midnight UTC in epoch millis, so only the calendar date of
        // the stored value is used.
        val selectedDate =
            localDateTime.toLocalDate().atStartOfDay(ZoneOffset.UTC)
                .toInstant().toEpochMilli()
        // Picker labels come from string resources, and setSelection opens the picker on the
        // stored day.
        val picker = MaterialDatePicker.Builder.datePicker()
            .setTitleText(R.string.s_select_date)
            .setSelection(selectedDate)
            .build()
        picker.addOnPositiveButtonClickListener {
            // The selection is read back in UTC, so the calendar day matches the one used to open
            // the picker. Say the stored value is some day at 14:30:15 and the user picks a new
            // day: the result is that new day at 14:30:15.
            val zonedDateTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(it), ZoneOffset.UTC)
            val newDate = LocalDateTime.of(
                zonedDateTime.year,
                zonedDateTime.monthValue,
                zonedDateTime.dayOfMonth,
                item.value.hour,
                item.value.minute,
                item.value.second
            )
            // isDateTime is passed on so the presenter can tell whether this edit needs a time
            // step as well.
            presenter.onDatePickerDialogResult(
                newValue = newDate,
                itemId = item.attributeId,
                attributeDateType = item.isDateTime
            )
        }
        // The class's simple name is used as the fragment tag.
        picker.show(this.supportFragmentManager, MaterialDatePicker::class.simpleName)
    }

    override fun showTimePickerDialog(itemId: Int, dateTime: LocalDateTime) {
        // The picker uses a 24-hour clock and opens on the hour and minute already stored.
        val picker = MaterialTimePicker.Builder()
            .setTitleText(R.string.select_time)
            .setTimeFormat(TimeFormat.CLOCK_24H)
            .setHour(dateTime.hour)
            .setMinute(dateTime.minute)
            .build()
        picker.addOnPositiveButtonClickListener {
            // Only the hour and minute change, the date stays the same, and the seconds are reset
            // to 0. For example, a value of 09:05:42 with 10:20 picked becomes 10:20:00 on the
            // same day.
            val newDateTime = LocalDateTime.of(
                dateTime.year,
                dateTime.monthValue,
                dateTime.dayOfMonth,
                picker.hour,
                picker.minute,
                0
            )
            // The caller's itemId is passed back so the presenter knows which attribute to update.
            presenter.onTimePickerDialogResult(itemId, newDateTime)
        }
        // The class's simple name is used as the fragment tag here too.
        picker.show(supportFragmentManager, MaterialTimePicker::class.simpleName)
    }
    // endregion

    companion object {
        /**
         * These Intent extra keys are filled in by show below.
         */
        const val ARGUMENT_POLL_ID = "ARGUMENT_POLL_ID"
        const val ARGUMENT_POLL_TYPE_ID = "ARGUMENT_POLL_TYPE_ID"
        const val ACTIVE_POLL_ACTIVITY_ARGUMENT_EXCEPTION =
            "ACTIVE_POLL_ACTIVITY_ARGUMENT_EXCEPTION"

        /**
         * The pair's first element is the poll id and its second is the poll type id. The Intent
         * is launched on the given context.
         */
        fun show(context: Context, poll: Pair<Int, Int>) {
            Intent(context, ActivePollActivity::class.java).apply {
                putExtra(ARGUMENT_POLL_ID, poll.first)
                putExtra(ARGUMENT_POLL_TYPE_ID, poll.second)
            }.also(context::startActivity)
        }
    }

    // Системные события
    override fun onBackPressed() {
        // Do Nothing
    }
}
