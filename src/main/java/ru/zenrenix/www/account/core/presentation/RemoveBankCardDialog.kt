package ru.zenrenix.www.account.core.presentation

import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import ru.zenrenix.www.account.R
import ru.zenrenix.www.core.presentation.dialog.MessageDialogResult
import ru.zenrenix.www.core.presentation.navigation.MainActivityRouter

/**
 * Asks before a card is removed; the card's id travels with the dialog and comes back with its OK.
 */
fun Fragment.showRemoveBankCardDialog(router: MainActivityRouter, bankCardId: String) {
    router.showMessageDialog(
        requestCode = "REMOVE_BANK_CARD_REQUEST_CODE",
        text = getString(R.string.s_delete_my_bank_card),
        negativeButtonText = getString(R.string.s_cancel),
        data = bankCardId
    )
}

/**
 * Hands on the id of the card whose removal the driver confirmed.
 */
fun Fragment.setRemoveBankCardResultListener(onRemove: (String) -> Unit) {
    setFragmentResultListener("REMOVE_BANK_CARD_REQUEST_CODE") { _, bundle ->
        val bankCardId = bundle.getString("MESSAGE_DIALOG_DATA")
        if (bundle["MESSAGE_DIALOG_RESULT"] as? MessageDialogResult == MessageDialogResult.OK && bankCardId != null) {
            onRemove(bankCardId)
        }
    }
}
