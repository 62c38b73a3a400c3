package ru.zenrenix.www.core.domain.account

/**
 * Класс счета баланса
 * */
data class Account(
    val id: Long,
    val name: String,
    val sum: Float,
    val isMain: Boolean,
    val currency: String
)
