/*
 * Starts the chat-settings subscription on first attach and turns interactor state into two
 * renders: the category list, and whether the write-to-driver button is enabled. Typed names go
 * into interactor state through setDriverName. The button reads the name back with getState, looks
 * the driver up and asks the view to open a chat with the result.
 */
package ru.zenrenix.www.categorymessage.addcategorymessage.presentation

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.categorymessage.addcategorymessage.domain.AddCategoryMessage
import ru.zenrenix.www.categorymessage.addcategorymessage.domain.AddCategoryMessageInteractor
import ru.zenrenix.www.categorymessage.addcategorymessage.domain.AddCategoryMessageState
import ru.zenrenix.www.categorymessage.addcategorymessage.presentation.adapter.AddCategoryMessageItem
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.core.presentation.notification.chat.ParcelableChatOpponent

/**
 * Новое сообщение: диспетчерам всегда, всем водителям и водителю по имени - если сервер разрешил.
 */
@InjectViewState
class AddCategoryMessagePresenter @Inject constructor(
    interactor: AddCategoryMessageInteractor
) : BasePresenter<AddCategoryMessageState, AddCategoryMessageView, AddCategoryMessageInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        disposeOnDestroy(interactor.observeChatSettings().subscribeBy(onError = LogUtils::error))

        // The operators item is always listed. The drivers item is built, then turned into null by
        // takeIf when isCanSendMessageToDrivers is false, and listOfNotNull drops it, leaving one
        // row.
        mapStateToRender({ it.chatSettings }) { settings ->
            viewState.renderCategories(
                listOfNotNull(
                    AddCategoryMessageItem(AddCategoryMessage.Operators),
                    AddCategoryMessageItem(AddCategoryMessage.Drivers).takeIf { settings.isCanSendMessageToDrivers }
                )
            )
        }
        // Both selectors feed one render. For example, with sending allowed and a name of three
        // spaces, isNotBlank is false and the button is disabled.
        mapStateToRender({ it.chatSettings.isCanSendMessageToDriver }, { it.driverName }) { (isCanSend, driverName) ->
            viewState.renderDriverEnabled(isCanSend && driverName.isNotBlank())
        }
    }

    fun onCategoryClick(item: AddCategoryMessageItem) {
        viewState.openChat(
            when (item.categoryMessage) {
                AddCategoryMessage.Operators -> ParcelableChatOpponent.Operator
                AddCategoryMessage.Drivers -> ParcelableChatOpponent.Drivers
            }
        )
    }

    fun onDriverNameChanged(driverName: String) {
        interactor.setDriverName(driverName)
    }

    fun onWriteDriverClick() {
        val driverName = interactor.getState().driverName.trim()
        // A whitespace-only name stops here with no request. This path does not recheck
        // isCanSendMessageToDriver and relies on the disabled button instead.
        if (driverName.isEmpty()) return
        disposeOnDestroy(
            interactor.getDriver(driverName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onSuccess = { driver -> viewState.openChat(ParcelableChatOpponent.Driver(driver.id, driver.name)) },
                    onError = LogUtils::error
                )
        )
    }
}
