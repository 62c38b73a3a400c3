/*
 * Holds the template screen's state and turns user actions into repository writes, which run on
 * the io scheduler. getTemplates updates the state on the main thread from each repository
 * emission. Edit and delete look templates up in that state, so the list must be loaded before
 * either is used.
 */
package ru.zenrenix.www.chat.templatemessages.domain

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import ru.zenrenix.www.chat.templatemessages.data.TemplateMessagesRepository
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers

class TemplateMessagesModel @Inject constructor(
    schedulers: RxSchedulers,
    private val repository: TemplateMessagesRepository
) : BaseModel<TemplateMessagesState>(TemplateMessagesState(), schedulers),
    TemplateMessagesInteractor {

    /**
     * Each emission replaces the list, sets the empty flag from it and clears isInProgress.
     */
    override fun getTemplates(): Observable<List<TemplateMessage>> =
        repository.getTemplates()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { result ->
                updateState(getState().copy(templates = result, isTemplatesEmpty = result.isEmpty(), isInProgress = false))
            }

    override fun templateAdded(text: String): Completable {
        // Empty text is ignored and completes at once, but whitespace-only text is still saved.
        if (text.isEmpty()) return Completable.complete()
        return repository.addTemplate(TemplateMessage(text = text, isFromServer = false)).subscribeOn(Schedulers.io())
    }

    override fun templateEdited(id: Long, text: String): Completable {
        if (text.isEmpty()) return Completable.complete()
        // An id not present in the current state makes requireNotNull throw here, before any
        // Completable is returned; the same holds in templateDeleted.
        val editedTemplate = requireNotNull(getState().templates.firstOrNull { it.id == id }).copy(text = text)
        return repository.updateTemplate(editedTemplate).subscribeOn(Schedulers.io())
    }

    override fun templateDeleted(id: Long): Completable {
        val deletedTemplate = requireNotNull(getState().templates.firstOrNull { it.id == id })
        return repository.deleteTemplate(deletedTemplate).subscribeOn(Schedulers.io())
    }
}
