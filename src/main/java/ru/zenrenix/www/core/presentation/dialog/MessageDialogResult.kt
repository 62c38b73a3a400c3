package ru.zenrenix.www.core.presentation.dialog

/**
 * Какой кнопкой (или нажатием на ссылку) закрыт диалог сообщения.
 */
enum class MessageDialogResult {
    OK,
    CANCEL,
    NEUTRAL,
    HYPER_LINK_CLICK
}
