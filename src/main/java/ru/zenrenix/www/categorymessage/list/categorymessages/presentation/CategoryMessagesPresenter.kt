/*
 * Starts the inbox subscription on first attach and renders each new categories list as one
 * CategoryMessageItem per category.
 */
package ru.zenrenix.www.categorymessage.list.categorymessages.presentation

import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.categorymessage.list.categorymessages.domain.CategoryMessagesInteractor
import ru.zenrenix.www.categorymessage.list.categorymessages.domain.CategoryMessagesState
import ru.zenrenix.www.categorymessage.list.categorymessages.presentation.adapter.CategoryMessageItem
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.BasePresenter

@InjectViewState
class CategoryMessagesPresenter @Inject constructor(interactor: CategoryMessagesInteractor) :
    BasePresenter<CategoryMessagesState, CategoryMessagesView, CategoryMessagesInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // The Completable only reports completion or failure. A failure is logged through
        // LogUtils.error, and state keeps the last list it received.
        disposeOnDestroy(interactor.observeCategoryMessages().subscribeBy(onError = LogUtils::error))
        // Each category is wrapped through the CategoryMessageItem constructor reference, keeping
        // the order the repository gave.
        mapStateToRender({ it.categories }) { categories -> viewState.renderCategories(categories.map(::CategoryMessageItem)) }
    }
}
