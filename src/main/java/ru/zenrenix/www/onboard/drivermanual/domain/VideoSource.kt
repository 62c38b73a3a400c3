package ru.zenrenix.www.onboard.drivermanual.domain

/** Where a manual video is hosted, which decides how it is played. */
enum class VideoSource {
    Yandex,
    VK,
    OtherSource
}
