package ru.zenrenix.www.account.databinding

/** The payment's bank web form has the same views as the card binding's one: one layout serves both. */
typealias FragmentReplenishWebConfirmationBinding = FragmentAddBankCardWebConfirmationBinding
