package ru.zenrenix.www.account.core.presentation.adapter

import java.util.Optional
import ru.zenrenix.www.account.core.domain.BankCard
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

/**
 * The rows of the driver's cards, the chosen one checked, then the row that adds a card.
 */
fun bankCardItems(cards: List<BankCard>, currentCard: Optional<BankCard>): List<BaseListItem> =
    cards.mapIndexed { index, card ->
        BankCardItem(
            id = index + 1L,
            cardId = card.id,
            number = card.number,
            isChecked = currentCard.map { it.id == card.id }.orElse(false),
            isSbp = card.isSbp,
            sbpAccount = card.number
        )
    } + AddBankCardItem()
