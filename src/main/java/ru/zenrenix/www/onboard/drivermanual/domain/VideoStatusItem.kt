package ru.zenrenix.www.onboard.drivermanual.domain

import ru.zenrenix.www.core.data.database.entity.ManualVideo.ManualVideoEntity

data class VideoStatusItem(val url: String, val isWatched: Boolean)

/** The table keeps 1 for a watched video. */
fun ManualVideoEntity.toVideoStatusItem() = VideoStatusItem(url = url, isWatched = isWatched == 1)
