/*
 * Declares operations on shared media store entries keyed by content Uri: create one with insert
 * or find one with getContentUri, then read or write its bytes through streams or a file
 * descriptor, and query its metadata, thumbnail or orientation.
 */
package ru.zenrenix.www.core.presentation.file

import android.content.ContentValues
import android.content.res.AssetFileDescriptor
import android.graphics.Bitmap
import android.net.Uri
import android.os.CancellationSignal
import java.io.InputStream
import java.io.OutputStream

/**
 * Files in the shared media store (photos, videos, sounds).
 */
interface MediaStoreProvider {
    fun insert(mediaType: MediaType, fileName: String, directoryName: String?, contentValues: ContentValues? = null): Uri
    fun update(contentUri: Uri, contentValues: ContentValues): Int
    fun delete(contentUri: Uri): Int
    fun getContentUri(mediaType: MediaType, fileName: String, selection: String?, selectionArgs: Array<String>?): Uri
    fun getInputStream(contentUri: Uri): InputStream
    fun getOutputStream(contentUri: Uri): OutputStream
    fun isFileExist(contentUri: Uri): Boolean
    fun getAssetFileDescriptor(contentUri: Uri, mode: String): AssetFileDescriptor
    /**
     * signal lets the caller cancel a thumbnail load that is still running.
     */
    fun getThumbnail(contentUri: Uri, width: Int, height: Int, signal: CancellationSignal): Bitmap
    /**
     * mediaType names the collection of the entry that contentUri points to.
     */
    fun getMediaInfo(mediaType: MediaType, contentUri: Uri): MediaInfo
    fun getImageOrientation(contentUri: Uri): ImageOrientation
}
