/*
 * The single row kind; its ordinal is the adapter's view type.
 */
package ru.zenrenix.www.systemmessage.messagelist.presentation.adapter

enum class SystemMessageItemType {
    SYSTEM
}
