/*
 * Chat sending permission flags, both false unless set.
 */
package ru.zenrenix.www.categorymessage.core.domain

data class CategoryMessagesChatSettings(
    val isCanSendMessageToDriver: Boolean = false,
    val isCanSendMessageToDrivers: Boolean = false
)
