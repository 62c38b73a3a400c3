/*
 * Lets callers keep chat settings in AddCategoryMessageState by subscribing, store the typed
 * driver name, and fetch the driver with a given name.
 */
package ru.zenrenix.www.categorymessage.addcategorymessage.domain

import io.reactivex.Completable
import io.reactivex.Single
import ru.zenrenix.www.core.domain.Interactor

interface AddCategoryMessageInteractor : Interactor<AddCategoryMessageState> {

    fun observeChatSettings(): Completable

    fun setDriverName(driverName: String)

    fun getDriver(driverName: String): Single<AddCategoryMessageDriver>
}
