package ru.zenrenix.www.core.presentation.listadapter

/**
 * Элемент списка: id отличает элементы одного типа, typeId выбирает [BaseViewHolderCreator]
 */
interface BaseListItem {
    val id: Long
    val typeId: Int
}
