package ru.zenrenix.www.core.data.downloader

/** Downloads files for the app; no screen asks for a download yet. */
interface Downloader
