/*
 * observeCategoryMessages signals only completion or failure. The lists themselves land in
 * CategoryMessagesState.
 */
package ru.zenrenix.www.categorymessage.list.categorymessages.domain

import io.reactivex.Completable
import ru.zenrenix.www.core.domain.Interactor

interface CategoryMessagesInteractor : Interactor<CategoryMessagesState> {

    fun observeCategoryMessages(): Completable
}
