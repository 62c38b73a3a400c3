package ru.zenrenix.www.onboard.drivermanual.domain

/**
 * The manual's videos in the order of the resources, with whether each was watched, and whether
 * "next" may be pressed.
 */
data class DriverManualState(
    val videos: List<VideoItem> = emptyList(),
    val isNextEnabled: Boolean = false
)

data class VideoItem(val url: String, val title: String, val isWatched: Boolean)
