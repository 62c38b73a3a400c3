/*
 * Data access for adding a message: a stream of what the server allows writing, and a one-shot
 * lookup of a driver by name.
 */
package ru.zenrenix.www.categorymessage.addcategorymessage.domain

import io.reactivex.Observable
import io.reactivex.Single
import ru.zenrenix.www.categorymessage.core.domain.CategoryMessagesChatSettings

interface AddCategoryMessageRepository {

    fun observeChatSettings(): Observable<CategoryMessagesChatSettings>

    fun getDriver(driverName: String): Single<AddCategoryMessageDriver>
}
