/*
 * Wraps ContentResolver calls on MediaStore audio, video and image items: inserting entries,
 * finding them by display name, opening streams and descriptors, and reading thumbnails, metadata
 * and orientation. insert returns the content Uri that callers then pass to getOutputStream,
 * update, delete and the readers, and getContentUri finds such a Uri again from a file name.
 * Column names and collection Uris come from MediaType extension functions. Several methods branch
 * on Android Q, where relative paths and loadThumbnail take the place of absolute data paths and
 * manual decoding. When a Uri, cursor, stream or descriptor comes back null, insert,
 * getContentUri, the stream and descriptor getters and getMediaInfo throw IllegalStateException
 * with a short code string, while isFileExist answers false and getImageOrientation falls back to
 * ORIENTATION_0.
 */
package ru.zenrenix.www.core.presentation.file

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.res.AssetFileDescriptor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.CancellationSignal
import android.os.Environment
import android.provider.MediaStore
import android.util.Size
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import javax.inject.Inject
import ru.zenrenix.www.core.presentation.extensions.getColumnData
import ru.zenrenix.www.core.presentation.extensions.getColumnDisplayName
import ru.zenrenix.www.core.presentation.extensions.getColumnHeight
import ru.zenrenix.www.core.presentation.extensions.getColumnId
import ru.zenrenix.www.core.presentation.extensions.getColumnRelativePath
import ru.zenrenix.www.core.presentation.extensions.getColumnSize
import ru.zenrenix.www.core.presentation.extensions.getColumnWidth
import ru.zenrenix.www.core.presentation.extensions.getReadableMediaCollectionUri
import ru.zenrenix.www.core.presentation.extensions.getWritableMediaCollectionUri

/**
 * The Context is used only to reach the app's external files directories before Android Q; every
 * other call goes through the injected ContentResolver.
 */
class MediaStoreProviderImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val contentResolver: ContentResolver
) : MediaStoreProvider {

    override fun insert(
        mediaType: MediaType,
        fileName: String,
        directoryName: String?,
        contentValues: ContentValues?
    ): Uri {
        val mediaCollectionUri = mediaType.getWritableMediaCollectionUri()
        // The display name is always put. Then one location column is added depending on the API
        // level. Caller-supplied values are added last.
        val values = ContentValues().apply {
            put(
                mediaType.getColumnDisplayName(),
                fileName
            )
            // Before Android Q the file is addressed by its absolute path in the app's external files directory
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // The app-specific external folder is chosen by media type. A null path aborts the
                // insert before any row is created.
                val actualMediaStoreFolder = context.getExternalFilesDir(
                    when (mediaType) {
                        MediaType.AUDIO -> Environment.DIRECTORY_MUSIC
                        MediaType.VIDEO -> Environment.DIRECTORY_MOVIES
                        MediaType.IMAGE -> Environment.DIRECTORY_PICTURES
                    }
                )?.path
                    ?: throw IllegalStateException("INSERT_EXCEPTION")
                put(
                    mediaType.getColumnData(),
                    (directoryName?.let {
                        // With a directoryName, the data path becomes
                        // folder/directoryName/fileName, e.g. .../Pictures/Scans/a.jpg. The
                        // directory is created one level deep with mkdir. If mkdir fails, the
                        // block yields null and the path falls back to folder/fileName.
                        File("$actualMediaStoreFolder/$directoryName").run {
                            if (!exists()) {
                                if (mkdir()) "$path/$fileName" else null
                            } else "$path/$fileName"
                        }
                    } ?: "$actualMediaStoreFolder/$fileName")
                )
            } else directoryName?.let {
                put(
                    mediaType.getColumnRelativePath(),
                    "${
                        when (mediaType) {
                            MediaType.AUDIO -> Environment.DIRECTORY_MUSIC
                            MediaType.VIDEO -> Environment.DIRECTORY_MOVIES
                            MediaType.IMAGE -> Environment.DIRECTORY_PICTURES
                        }
                    }/$TM_EXTENDED_NAME/$directoryName"
                )
            }
            // putAll runs last, so any key the caller supplies replaces the display name or path
            // set above.
            contentValues?.let {
                putAll(it)
            }
        }
        // A null result from the resolver means no row was created, and it is reported as an
        // exception rather than a null Uri.
        val contentUri = contentResolver.insert(
            mediaCollectionUri,
            values
        ) ?: throw IllegalStateException("INSERT_EXCEPTION")

        return contentUri
    }

    /**
     * No selection is passed, so the update applies to whatever the Uri itself addresses. The
     * resolver's count of changed rows is returned.
     */
    override fun update(contentUri: Uri, contentValues: ContentValues): Int {
        return contentResolver.update(contentUri, contentValues, null, null)
    }

    /**
     * Like update, the delete is scoped only by the Uri and returns the number of rows removed.
     */
    override fun delete(contentUri: Uri): Int {
        return contentResolver.delete(contentUri, null, null)
    }

    override fun getContentUri(
        mediaType: MediaType,
        fileName: String,
        selection: String?,
        selectionArgs: Array<String>?
    ): Uri {
        val mediaCollectionUri = mediaType.getReadableMediaCollectionUri()
        val fileId = mediaType.getColumnId()
        // The display-name match always comes first, so fileName binds to the first ? and any
        // selectionArgs follow in order. For example, selection "x = ?" with args ["1"] becomes
        // "<displayName> = ? and x = ?" with [fileName, "1"].
        return contentResolver.query(
            mediaCollectionUri,
            arrayOf(
                fileId
            ),
            selection?.let {
                "${mediaType.getColumnDisplayName()} = ? and $selection"
            } ?: "${mediaType.getColumnDisplayName()} = ?",
            selectionArgs?.let {
                arrayOf(
                    fileName,
                    *it
                )
            } ?: arrayOf(
                fileName
            ),
            null
        )?.use {
            // Only the first matching row is used, and its id is appended to the collection Uri. A
            // null cursor or an empty result both end in the exception below.
            return@use if (it.moveToFirst()) {
                ContentUris.withAppendedId(mediaCollectionUri, it.getLong(it.getColumnIndex(fileId)))
            } else null
        } ?: run {
            throw IllegalStateException("GET_CONTENT_URI_EXCEPTION")
        }
    }

    override fun getInputStream(contentUri: Uri): InputStream {
        return contentResolver.openInputStream(contentUri) ?: throw IllegalStateException("INPUT_STREAM_EXCEPTION")
    }

    override fun getOutputStream(contentUri: Uri): OutputStream {
        return contentResolver.openOutputStream(contentUri) ?: throw IllegalStateException("OUTPUT_STREAM_EXCEPTION")
    }

    override fun isFileExist(contentUri: Uri): Boolean {
        // A read descriptor is opened only to test the Uri, and use closes it again. A missing
        // item throws FileNotFoundException, which maps to false.
        return try {
            contentResolver.openFileDescriptor(contentUri, "r")?.use {
                it.fileDescriptor.valid()
            } ?: false
        } catch (e: FileNotFoundException) {
            false
        }
    }

    override fun getAssetFileDescriptor(contentUri: Uri, mode: String): AssetFileDescriptor {
        return contentResolver.openAssetFileDescriptor(contentUri, mode) ?: throw IllegalStateException(
            "ASSET_FILE_DESCRIPTOR_EXCEPTION"
        )
    }

    override fun getThumbnail(
        contentUri: Uri,
        width: Int,
        height: Int,
        signal: CancellationSignal
    ): Bitmap {
        // ContentResolver.loadThumbnail exists only from Android Q. Earlier versions decode the
        // stream and scale it down to fit within the requested size.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // On this path, cancellation is checked once before decoding and not during it.
            signal.throwIfCanceled()
            val bitmap = contentResolver.openInputStream(contentUri)?.use { BitmapFactory.decodeStream(it) }
                ?: throw IOException("THUMBNAIL_EXCEPTION")
            // The scale fits the bitmap inside width by height and never enlarges it. For example,
            // 4000x3000 with a 400x400 request gives min(0.1, 0.133, 1) = 0.1, so the result is
            // 400x300. coerceAtLeast keeps each side at 1 pixel or more.
            val scale = minOf(width.toFloat() / bitmap.width, height.toFloat() / bitmap.height, 1f)
            return if (scale < 1f) Bitmap.createScaledBitmap(
                bitmap,
                (bitmap.width * scale).toInt().coerceAtLeast(1),
                (bitmap.height * scale).toInt().coerceAtLeast(1),
                true
            ) else bitmap
        }
        return contentResolver.loadThumbnail(
            contentUri,
            Size(width, height),
            signal
        )
    }

    @Suppress("DEPRECATION")
    override fun getMediaInfo(mediaType: MediaType, contentUri: Uri): MediaInfo {
        val fileIdKey = mediaType.getColumnId()
        val displayNameKey = mediaType.getColumnDisplayName()
        val dataKey = mediaType.getColumnData()
        val widthKey = mediaType.getColumnWidth()
        val heightKey = mediaType.getColumnHeight()
        val sizeKey = mediaType.getColumnSize()
        // The relative-path column is requested only from Q on. On older versions the key is null,
        // and filterNotNull drops it from the projection.
        val relativePathKey = mediaType.takeIf {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
        }?.let {
            mediaType.getColumnRelativePath()
        }

        val mediaColumns = arrayOf(
            fileIdKey,
            displayNameKey,
            dataKey,
            widthKey,
            heightKey,
            sizeKey,
            relativePathKey?.takeIf {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
            }
        ).filterNotNull().toTypedArray()

        return contentResolver.query(
            contentUri,
            mediaColumns,
            null,
            null,
            null
        )?.use {
            // Only the first row is read. A column absent from the cursor has index -1, and its
            // MediaInfo field stays null instead of raising an error.
            return@use if (it.moveToFirst()) {
                val fileIdIndex = it.getColumnIndex(fileIdKey)
                val displayNameIndex = it.getColumnIndex(displayNameKey)
                val relativePathIndex = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    relativePathKey?.let { relativePathKey -> it.getColumnIndex(relativePathKey) } ?: -1
                } else -1
                val dataIndex = it.getColumnIndex(dataKey)
                val widthIndex = it.getColumnIndex(widthKey)
                val heightIndex = it.getColumnIndex(heightKey)
                val sizeIndex = it.getColumnIndex(sizeKey)
                MediaInfo(
                    fileId = if (fileIdIndex > -1) it.getLong(fileIdIndex) else null,
                    displayName = if (displayNameIndex > -1) it.getString(displayNameIndex) else null,
                    relativePath = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (relativePathIndex > -1) it.getString(relativePathIndex) else null
                    } else null,
                    data = if (dataIndex > -1) it.getString(dataIndex) else null,
                    width = if (widthIndex > -1) it.getInt(widthIndex) else null,
                    height = if (heightIndex > -1) it.getInt(heightIndex) else null,
                    size = if (sizeIndex > -1) it.getLong(sizeIndex) else null
                )
            } else null
        } ?: run {
            throw IllegalStateException("GET_MEDIA_INFO_EXCEPTION")
        }
    }

    override fun getImageOrientation(contentUri: Uri): ImageOrientation {
        return contentResolver.query(
            contentUri,
            arrayOf(
                MediaStore.MediaColumns.ORIENTATION
            ),
            null,
            null,
            null
        )?.use {
            // A null cursor, no row, a missing column, or any value other than 0, 90, 180 or 270
            // all map to ORIENTATION_0.
            if (it.moveToFirst()) {
                val index = it.getColumnIndex(MediaStore.MediaColumns.ORIENTATION)
                if (index >= 0) {
                    when (it.getInt(index)) {
                        0 -> ImageOrientation.ORIENTATION_0
                        90 -> ImageOrientation.ORIENTATION_90
                        180 -> ImageOrientation.ORIENTATION_180
                        270 -> ImageOrientation.ORIENTATION_270
                        else -> ImageOrientation.ORIENTATION_0
                    }
                } else ImageOrientation.ORIENTATION_0
            } else ImageOrientation.ORIENTATION_0
        } ?: ImageOrientation.ORIENTATION_0
    }

    private companion object {

        /**
         * From Q on, this folder name sits between the standard media directory and directoryName
         * in the relative path set by insert.
         */
        const val TM_EXTENDED_NAME = "TMDriver"
    }
}
