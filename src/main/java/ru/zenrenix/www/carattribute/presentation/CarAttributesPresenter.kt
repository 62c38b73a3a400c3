/*
 * Drives the car attributes screen. On first attach it subscribes to the attribute and poll
 * streams, then maps slices of the interactor's state onto view commands. User actions from the
 * list, dialogs and buttons are forwarded to the interactor as string values keyed by attribute
 * id, and dates are stored as epoch milliseconds. A date-time attribute takes two dialog steps,
 * date then time, before its value is stored. Each attribute becomes a list row chosen by its
 * value type.
 */
package ru.zenrenix.www.carattribute.presentation

import io.reactivex.rxkotlin.subscribeBy
import java.time.LocalDateTime
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.carattribute.domain.CarAttribute
import ru.zenrenix.www.carattribute.domain.CarAttributesInteractor
import ru.zenrenix.www.carattribute.domain.CarAttributesState
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.core.presentation.extensions.toEpochMilli
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem
import ru.zenrenix.www.core.presentation.listadapter.attribute.AttributeBoolItem
import ru.zenrenix.www.core.presentation.listadapter.attribute.AttributeDateItem
import ru.zenrenix.www.core.presentation.listadapter.attribute.AttributeEditTextItem
import ru.zenrenix.www.misc.Enums

@InjectViewState
class CarAttributesPresenter @Inject constructor(
    interactor: CarAttributesInteractor
) : BasePresenter<CarAttributesState, CarAttributesView, CarAttributesInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Subscribed here because Moxy calls onFirstViewAttach only for the presenter's first
        // view; an error in either stream is logged rather than thrown.
        disposeOnDestroy(
            interactor.observeAttributes().subscribeBy(onError = LogUtils::logException),
            interactor.observeActivePoll().subscribeBy(onError = LogUtils::logException)
        )

        // Any change of the attribute list rebuilds every row through toListItem.
        mapStateToRender({ state -> state.attributes }) { attributes ->
            viewState.renderAttributeList(attributes.map { it.toListItem() })
        }

        mapStateToRender({ state -> state.enabledSendButton }) { enabled -> viewState.renderSendButton(enabled) }

        // A poll opens only when showActivePoll is set as well; the model sets that flag only
        // while sending, so a poll that arrives earlier waits, and a null selection renders
        // nothing.
        mapStateToRender({ state -> if (state.showActivePoll) state.activePoll else null }) { poll ->
            poll?.let(viewState::navigateToPoll)
        }

        mapStateToRender({ state -> state.finishActivity }) { finish -> if (finish) viewState.finishActivity() }
    }

    /**
     * Marks whether the screen is shown at the start of a shift, so the main screen waits for it.
     */
    fun resetPreferences(isStartedShiftNow: Boolean) = interactor.setShowingCarAttributes(isStartedShiftNow)

    /**
     * Back clears the shown flag without sending any edits.
     */
    fun onBackPressed() = interactor.setShowingCarAttributes(false)

    /**
     * Sends every attribute in the current state, edited or not.
     */
    fun sendAttributes() = interactor.sendAttributes()

    fun onEditAttribute(id: Int, text: String) = interactor.setAttributeValue(id, text)

    fun onAttributeTextClick(item: AttributeEditTextItem) = viewState.showEditDialog(item)

    fun onAttributeIncrementClick(item: AttributeEditTextItem) = viewState.showIncrementEditDialog(item)

    /**
     * A switch stores "true" or "false" as text, since every attribute value is a String.
     */
    fun onAttributeSwitchChanged(item: AttributeBoolItem, isChecked: Boolean) =
        interactor.setAttributeValue(item.attributeId, isChecked.toString())

    fun onAttributeEnumSelected(id: Int, value: String) = interactor.setAttributeValue(id, value)

    fun onAttributeDateClick(item: AttributeDateItem) = viewState.showDatePickerDialog(item)

    /**
     * Plain dates and date-times open the same picker; the isDateTime flag in the later result
     * decides whether a time picker follows.
     */
    fun onAttributeDateTimeClick(item: AttributeDateItem) = viewState.showDatePickerDialog(item)

    /**
     * A date with time asks for the time next; a plain date is stored at once.
     */
    fun onDatePickerDialogResult(id: Int, isDateTime: Boolean, dateTime: LocalDateTime) {
        if (isDateTime) {
            // The picked date is handed on with the id; for date-time attributes a value is stored
            // only from onTimePickerDialogResult.
            viewState.showTimePickerDialog(id, dateTime)
        } else {
            // Stored as the epoch-millisecond count in decimal text.
            interactor.setAttributeValue(id, dateTime.toEpochMilli().toString())
        }
    }

    fun onTimePickerDialogResult(id: Int, dateTime: LocalDateTime) =
        interactor.setAttributeValue(id, dateTime.toEpochMilli().toString())

    /**
     * Picks the row type from the attribute's valueType code; branches are tried in order and the
     * first match wins.
     */
    private fun CarAttribute.toListItem(): BaseListItem = with(Enums.AttrValueTypeEnum.value(valueType)) {
        when {
            isDate() -> toAttributeDateItem()
            // NumList gets the enum row as well, whether or not isEnum() covers it; enum rows also
            // take the interactor's language code.
            isEnum() || this == Enums.AttrValueTypeEnum.NumList -> toAttributeEnumItem(interactor.langCode)
            // Every type not matched above falls through to a text-edit row.
            isBool() -> toAttributeBoolItem()
            else -> toAttributeEditTextItem()
        }
    }
}
