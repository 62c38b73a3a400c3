/*
 * Immutable snapshot of how an order's total is split between cash, cashless, bonus and bank card
 * payment, alongside the client's bonus and account balances. Each limit (maximum bonus sum or
 * percent, bonus rounding step, minimum balance) is paired with a Boolean switch.
 */
package ru.zenrenix.www.core.presentation.taximeter

/**
 * Every field defaults to false or zero, so the no-argument instance has isNotEmpty false and all
 * sums zero.
 */
data class TaximeterOrderPartSums(
    val isNotEmpty: Boolean = false,
    val canUseBonus: Boolean = false,
    val cashSum: Float = 0.0f,
    val cashlessSum: Float = 0.0f,
    val cashless: Boolean = false,
    val bonusSum: Float = 0.0f,
    val bankCardSum: Float = 0.0f,
    val clientUseMaxBonus: Boolean = false,
    val clientBonusBalance: Float = 0.0f,
    val clientBalance: Float = 0.0f,
    val clientMinBalance: Float = 0.0f,
    val clientUseMinBalance: Boolean = false,
    val useMaxBonusSum: Boolean = false,
    val maxBonusSum: Float = 0.0f,
    val useBonusSumRounding: Boolean = false,
    val bonusSumRounding: Float = 0.0f,
    val needRecalcSums: Boolean = false,
    val useMaxBonusPercent: Boolean = false,
    val maxBonusPercent: Float = 0.0f
)
