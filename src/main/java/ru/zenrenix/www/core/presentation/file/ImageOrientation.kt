package ru.zenrenix.www.core.presentation.file

/**
 * How far an image is turned, as its media store orientation says.
 */
enum class ImageOrientation {
    ORIENTATION_0,
    ORIENTATION_90,
    ORIENTATION_180,
    ORIENTATION_270
}
