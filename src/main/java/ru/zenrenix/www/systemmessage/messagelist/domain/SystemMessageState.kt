/*
 * Screen state holding the messages to show, empty by default.
 */
package ru.zenrenix.www.systemmessage.messagelist.domain

data class SystemMessageState(val messages: List<SystemMessage> = emptyList())
