/*
 * Keeps the state of the add-category-message screen. Chat settings from the repository are copied
 * into state on the main scheduler, the typed driver name is stored in state, and driver lookup is
 * handed straight to the repository.
 */
package ru.zenrenix.www.categorymessage.addcategorymessage.domain

import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers

class AddCategoryMessageModel @Inject constructor(
    schedulers: RxSchedulers,
    private val repository: AddCategoryMessageRepository
) : BaseModel<AddCategoryMessageState>(AddCategoryMessageState(), schedulers), AddCategoryMessageInteractor {

    override fun observeChatSettings(): Completable {
        return repository.observeChatSettings()
            .observeOn(schedulers.main())
            .doOnNext {
                // Only chatSettings is replaced, so driverName stays as it was. ignoreElements
                // means callers see only completion or an error.
                updateState(state.copy(chatSettings = it))
            }.ignoreElements()
    }

    override fun setDriverName(driverName: String) {
        updateState(state.copy(driverName = driverName))
    }

    override fun getDriver(driverName: String): Single<AddCategoryMessageDriver> {
        return repository.getDriver(driverName)
    }
}
