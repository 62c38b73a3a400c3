/*
 * Holds default CategoryMessagesChatSettings and an empty driver name until the first update.
 */
package ru.zenrenix.www.categorymessage.addcategorymessage.domain

import ru.zenrenix.www.categorymessage.core.domain.CategoryMessagesChatSettings

data class AddCategoryMessageState(
    val chatSettings: CategoryMessagesChatSettings = CategoryMessagesChatSettings(),
    val driverName: String = ""
)
