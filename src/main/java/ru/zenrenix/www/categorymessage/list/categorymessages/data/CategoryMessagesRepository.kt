/*
 * Source of the category inbox as a stream. Each emitted list replaces the categories held by
 * CategoryMessagesModel.
 */
package ru.zenrenix.www.categorymessage.list.categorymessages.data

import io.reactivex.Observable
import ru.zenrenix.www.categorymessage.list.categorymessages.domain.CategoryMessage

interface CategoryMessagesRepository {

    fun observeCategoryMessages(): Observable<List<CategoryMessage>>
}
