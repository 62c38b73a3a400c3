package ru.zenrenix.www.core.presentation.file

/**
 * The media store collection a file lives in.
 */
enum class MediaType {
    AUDIO,
    VIDEO,
    IMAGE
}
