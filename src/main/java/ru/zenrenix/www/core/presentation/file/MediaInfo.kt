package ru.zenrenix.www.core.presentation.file

/**
 * What the media store knows of a file; null where it has no such column.
 */
data class MediaInfo(
    val fileId: Long?,
    val displayName: String?,
    val relativePath: String?,
    val data: String?,
    val width: Int?,
    val height: Int?,
    val size: Long?
)
