package ru.zenrenix.www.core.data.network.templatemessage

/**
 * A ready-made chat message the service offers the driver.
 */
data class TemplateMessageResponse(
    val text: String
)
