/*
 * Logic of the template screen. It starts the template stream once, maps state into list items for
 * the view, and keeps one local value: the id of the template being edited. A row click returns
 * the row's text to the view. Edit loads a row's text into the input. Save adds a new template or
 * edits the stored id, then clears the input. Every write goes through `save`, which logs errors
 * and is disposed when the presenter is destroyed.
 */
package ru.zenrenix.www.chat.templatemessages.presentation

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.chat.templatemessages.domain.TemplateMessagesInteractor
import ru.zenrenix.www.chat.templatemessages.domain.TemplateMessagesState
import ru.zenrenix.www.chat.templatemessages.presentation.adapter.TemplateMessageItem
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.BasePresenter

@InjectViewState
class TemplateMessagesPresenter @Inject constructor(interactor: TemplateMessagesInteractor) :
    BasePresenter<TemplateMessagesState, TemplateMessagesView, TemplateMessagesInteractor>(interactor) {

    /** id шаблона, который правится; null - поле ввода добавляет новый. */
    private var editedTemplateId: Long? = null

    /**
     * Runs once per presenter rather than on each view attach, so the template stream is
     * subscribed once. It runs on the io scheduler, and errors are only logged.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        disposeOnDestroy(
            interactor.getTemplates()
                .subscribeOn(Schedulers.io())
                .subscribeBy(onError = LogUtils::error)
        )
        // Rebuilds the whole item list from three state fields. A template without an id is shown
        // with id 0, so edit or delete on that row passes 0 along.
        mapStateToRender({ it.templates }, { it.isTemplatesEmpty }, { it.isInProgress }) { (templates, isEmpty, isInProgress) ->
            viewState.renderTemplates(
                templates.map { TemplateMessageItem(id = it.id ?: 0, text = it.text, isFromServer = it.isFromServer) },
                isEmpty,
                isInProgress
            )
        }
    }

    fun onTemplateClick(item: TemplateMessageItem) {
        viewState.returnTemplate(item.text)
    }

    fun onEditClick(item: TemplateMessageItem) {
        editedTemplateId = item.id
        viewState.renderInput(item.text)
    }

    fun onDeleteClick(item: TemplateMessageItem) {
        // Leaves edit mode when the template being edited is deleted, so the next save adds a new
        // template instead of editing a removed id.
        if (editedTemplateId == item.id) editedTemplateId = null
        save(interactor.templateDeleted(item.id))
    }

    fun onSaveClick(text: String) {
        val templateText = text.trim()
        val editedId = editedTemplateId
        // Edit mode ends before the write starts, so it is off even if the write later fails. For
        // example, with id 5 stored, the save edits 5, and the next save adds.
        editedTemplateId = null
        save(if (editedId == null) interactor.templateAdded(templateText) else interactor.templateEdited(editedId, templateText))
        // The input is cleared at once, without waiting for the write to complete.
        viewState.renderInput("")
    }

    /**
     * `observeOn` moves only the completion and error callbacks to the main thread; where the work
     * itself runs is decided by the `Completable` passed in.
     */
    private fun save(completable: Completable) {
        disposeOnDestroy(
            completable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = LogUtils::error)
        )
    }
}
