/*
 * Domain contract of the template screen over `TemplateMessagesState`: a list stream, plus add,
 * edit and delete keyed by text or id, each as a `Completable`.
 */
package ru.zenrenix.www.chat.templatemessages.domain

import io.reactivex.Completable
import io.reactivex.Observable
import ru.zenrenix.www.core.domain.Interactor

interface TemplateMessagesInteractor : Interactor<TemplateMessagesState> {

    fun getTemplates(): Observable<List<TemplateMessage>>

    fun templateAdded(text: String): Completable

    fun templateEdited(id: Long, text: String): Completable

    fun templateDeleted(id: Long): Completable
}
