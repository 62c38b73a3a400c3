package ru.zenrenix.www.core.data.network

import ru.zenrenix.www.core.data.network.attribute.AttributeTypeResponse

/**
 * The server's attribute kind code; an unknown code counts as a yes/no attribute.
 */
internal fun Int.toAttributeTypeResponse(): AttributeTypeResponse =
    AttributeTypeResponse.values().getOrElse(this) { AttributeTypeResponse.BOOLEAN }
