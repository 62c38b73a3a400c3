/*
 * Storage contract for templates: reads arrive as an `Observable` list, and add, update and delete
 * each return a `Completable` that ends when done.
 */
package ru.zenrenix.www.chat.templatemessages.data

import io.reactivex.Completable
import io.reactivex.Observable
import ru.zenrenix.www.chat.templatemessages.domain.TemplateMessage

interface TemplateMessagesRepository {

    fun getTemplates(): Observable<List<TemplateMessage>>

    fun addTemplate(template: TemplateMessage): Completable

    fun updateTemplate(template: TemplateMessage): Completable

    fun deleteTemplate(template: TemplateMessage): Completable
}
