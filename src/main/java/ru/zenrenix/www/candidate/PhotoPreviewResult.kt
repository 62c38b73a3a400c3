package ru.zenrenix.www.candidate

/**
 * The driver's answer to a photo shown for checking: keep it or take it again.
 */
enum class PhotoPreviewResult {
    OK_RESULT,
    REMAKE_RESULT
}
