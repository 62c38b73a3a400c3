package ru.zenrenix.www.core.presentation.file

import android.net.Uri

/**
 * Saves base64 data as a file the app can share; null when it cannot be written.
 */
interface Base64FileProvider {
    fun createFile(fileName: String, data: String): Uri?
}
