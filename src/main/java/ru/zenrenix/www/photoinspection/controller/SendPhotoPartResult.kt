package ru.zenrenix.www.photoinspection.controller

/**
 * Pairs a sent photo part with whether its upload succeeded.
 */
private data class SendPhotoPartResult(
    val sendPhotoPart: SendPhotoPart,
    val isSuccess: Boolean
)
