/*
 * Starts in progress and not marked empty, until templates first load.
 */
package ru.zenrenix.www.chat.templatemessages.domain

data class TemplateMessagesState(
    val templates: List<TemplateMessage> = emptyList(),
    val isTemplatesEmpty: Boolean = false,
    val isInProgress: Boolean = true
)
