/*
 * Keeps the inbox state by copying each list from the repository into CategoryMessagesState,
 * starting from an empty list.
 */
package ru.zenrenix.www.categorymessage.list.categorymessages.domain

import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import ru.zenrenix.www.categorymessage.list.categorymessages.data.CategoryMessagesRepository
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers

class CategoryMessagesModel @Inject constructor(
    schedulers: RxSchedulers,
    private val repository: CategoryMessagesRepository
) : BaseModel<CategoryMessagesState>(CategoryMessagesState(), schedulers), CategoryMessagesInteractor {

    /**
     * The repository is subscribed on the io scheduler and state is updated on schedulers.main().
     * ignoreElements hides the lists, so subscribers see only completion or the repository's
     * error.
     */
    override fun observeCategoryMessages(): Completable =
        repository.observeCategoryMessages()
            .subscribeOn(Schedulers.io())
            .observeOn(schedulers.main())
            .doOnNext { categories -> updateState(getState().copy(categories = categories)) }
            .ignoreElements()
}
