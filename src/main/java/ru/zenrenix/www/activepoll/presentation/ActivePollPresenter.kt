/*
 * Drives the poll screen. It subscribes to the model's poll stream, turns state into view calls,
 * and forwards each user action either to the interactor or to a dialog on the view. The list, the
 * send button, the texts and closing each render from their own state slice through
 * mapStateToRender. Attribute edits all reach the interactor as strings: a switch as "true" or
 * "false", a date as epoch milliseconds, an enum choice as given. A date-time attribute takes two
 * dialogs, date and then time, before its value is stored.
 */
package ru.zenrenix.www.activepoll.presentation

import io.reactivex.rxkotlin.subscribeBy
import java.time.LocalDateTime
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.activepoll.domain.ActivePollAttribute
import ru.zenrenix.www.activepoll.domain.ActivePollInteractor
import ru.zenrenix.www.activepoll.domain.ActivePollState
import ru.zenrenix.www.activepoll.presentation.adapter.PollItem
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.core.presentation.extensions.toEpochMilli
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem
import ru.zenrenix.www.core.presentation.listadapter.attribute.AttributeBoolItem
import ru.zenrenix.www.core.presentation.listadapter.attribute.AttributeDateItem
import ru.zenrenix.www.core.presentation.listadapter.attribute.AttributeEditTextItem
import ru.zenrenix.www.misc.Enums

@InjectViewState
class ActivePollPresenter @Inject constructor(
    interactor: ActivePollInteractor
) : BasePresenter<ActivePollState, ActivePollView, ActivePollInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // The subscription lives until the presenter is destroyed. Errors are only logged.
        disposeOnDestroy(interactor.observePoll().subscribeBy(onError = LogUtils::logException))

        // The variants come first, each checked when it is the chosen one, then the attributes.
        mapStateToRender({ it.pollDetail }, { it.answer }) { (detail, answer) ->
            viewState.renderPollsList(
                detail.listVariants.map {
                    // The isSelected check is needed because PollAnswer's default variantCode of 0
                    // would otherwise check a real variant with code 0 before anything was chosen.
                    PollItem(it.code, it.text, it.comment, answer.isSelected && it.code == answer.variantCode, it.enableComment)
                } + detail.attributes.map { it.toListItem() }
            )
        }

        // The button follows the chosen variant alone; attribute values do not affect it.
        mapStateToRender({ it.answer.isSelected }) { enabled -> viewState.renderSendPollAnswerButton(enabled) }

        mapStateToRender({ it.pollDetail }) { detail -> viewState.renderTextViews(detail.name, detail.message) }

        // forceClosePoll is set by sending, and finishActivity is one-shot, so the screen closes
        // once after the answer goes out.
        mapStateToRender({ it.forceClosePoll }) { close -> if (close) viewState.finishActivity() }
    }

    /**
     * Choosing a variant that takes a comment asks for the comment at once.
     */
    fun onPollItemClick(item: PollItem) {
        interactor.selectVariant(item.code)
        // The variant is selected before the dialog opens, so it is already checked while the
        // comment is typed.
        if (item.enableComment) viewState.showCommentEditDialog(item)
    }

    fun onEditPollVariant(code: Int, comment: String) = interactor.setVariantComment(code, comment)

    fun sendPollAnswer() = interactor.sendPollAnswer()

    fun onEditAttribute(id: Int, text: String) = interactor.setAttributeValue(id, text)

    fun onAttributeEditTextClick(item: AttributeEditTextItem) = viewState.showEditDialog(item)

    fun onAttributeIncrementClick(item: AttributeEditTextItem) = viewState.showIncrementEditDialog(item)

    /**
     * The switch state is stored as the text "true" or "false".
     */
    fun onAttributeSwitchChanged(item: AttributeBoolItem, isChecked: Boolean) =
        interactor.setAttributeValue(item.attributeId, isChecked.toString())

    fun onAttributeEnumSelected(id: Int, value: String) = interactor.setAttributeValue(id, value)

    fun onAttributeDateClick(item: AttributeDateItem) = viewState.showDatePickerDialog(item)

    /**
     * Date-time items open the same date dialog as plain dates. onDatePickerDialogResult then uses
     * attributeDateType to decide whether a time is asked for.
     */
    fun onAttributeDateTimeClick(item: AttributeDateItem) = viewState.showDatePickerDialog(item)

    /**
     * A date with time asks for the time next; a plain date is stored at once.
     */
    fun onDatePickerDialogResult(newValue: LocalDateTime, itemId: Int, attributeDateType: Boolean) {
        // For true, the picked date is not stored yet. It travels in newValue to the time dialog
        // and is written only after the time is chosen.
        if (attributeDateType) {
            viewState.showTimePickerDialog(itemId, newValue)
        } else {
            // Stored as the epoch milliseconds from toEpochMilli, written as decimal text;
            // onTimePickerDialogResult uses the same form.
            interactor.setAttributeValue(itemId, newValue.toEpochMilli().toString())
        }
    }

    fun onTimePickerDialogResult(itemId: Int, dateTime: LocalDateTime) =
        interactor.setAttributeValue(itemId, dateTime.toEpochMilli().toString())

    /**
     * Chooses the list row from the attribute's value type, tested in this order: date, then enum
     * or NumList (both shown as a pick list), then boolean. Every other type falls through to an
     * edit-text row.
     */
    private fun ActivePollAttribute.toListItem(): BaseListItem = with(Enums.AttrValueTypeEnum.value(valueType)) {
        when {
            isDate() -> toAttributeDateItem()
            isEnum() || this == Enums.AttrValueTypeEnum.NumList -> toAttributeEnumItem()
            isBool() -> toAttributeBoolItem()
            else -> toAttributeEditTextItem()
        }
    }
}
