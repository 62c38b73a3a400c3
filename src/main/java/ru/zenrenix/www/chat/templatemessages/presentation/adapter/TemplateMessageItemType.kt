/*
 * The one row type of the template list; its ordinal is the adapter's view type.
 */
package ru.zenrenix.www.chat.templatemessages.presentation.adapter

enum class TemplateMessageItemType {
    TEMPLATE_MESSAGE
}
