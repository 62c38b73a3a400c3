/*
 * Decodes a Base64 string into a file in the app's cache and returns a FileProvider content Uri
 * for it. createFile tries the external cache directory first, and falls back to the internal
 * cache directory when there is no external one or writing there fails.
 */
package ru.zenrenix.www.core.presentation.file

import android.content.Context
import android.net.Uri
import android.util.Base64
import androidx.core.content.FileProvider
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.FileOutputStream
import javax.inject.Inject

class Base64FileProviderImpl @Inject constructor(
    @ApplicationContext private val context: Context
) : Base64FileProvider {

    override fun createFile(fileName: String, data: String): Uri? {
        context.externalCacheDir?.path?.let { externalFilesPath ->
            createFileByPath("$externalFilesPath$fileName", data)?.let { return it }
        }
        return createFileByPath("${context.cacheDir.path}$fileName", data)
    }

    private fun createFileByPath(filePath: String, data: String): Uri? {
        // Any failure turns into null through runCatching, which lets createFile try its fallback.
        // This covers malformed Base64, an I/O error, or a path that getUriForFile rejects.
        return runCatching {
            FileOutputStream(filePath).use { fos ->
                fos.write(
                    Base64.decode(
                        data,
                        Base64.DEFAULT
                    )
                )
            }
            return@runCatching FileProvider.getUriForFile(
                context,
                "${context.packageName}.provider",
                File(filePath)
            )
        }.getOrNull()
    }
}
