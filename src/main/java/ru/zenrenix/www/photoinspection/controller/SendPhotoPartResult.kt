/*
 * Pairs a SendPhotoPart with whether sending it succeeded.
 */
package ru.zenrenix.www.photoinspection.controller

internal data class SendPhotoPartResult(
    val sendPhotoPart: SendPhotoPart,
    val isSuccess: Boolean
)
