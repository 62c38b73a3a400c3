package ru.zenrenix.www.categorymessage.addcategorymessage.domain

/** Кому можно написать новое сообщение, кроме водителя по имени. */
enum class AddCategoryMessage {
    Operators,
    Drivers
}
