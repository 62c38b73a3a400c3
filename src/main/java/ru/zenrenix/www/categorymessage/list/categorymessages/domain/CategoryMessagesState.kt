/*
 * Inbox state. categories stays empty until the first repository list arrives.
 */
package ru.zenrenix.www.categorymessage.list.categorymessages.domain

data class CategoryMessagesState(
    val categories: List<CategoryMessage> = emptyList()
)
