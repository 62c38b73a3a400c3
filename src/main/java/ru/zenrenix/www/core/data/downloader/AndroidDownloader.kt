package ru.zenrenix.www.core.data.downloader

import javax.inject.Inject

/** The Downloader of the Android build. */
class AndroidDownloader @Inject constructor() : Downloader
