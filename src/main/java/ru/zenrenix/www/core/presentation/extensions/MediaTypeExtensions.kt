/*
 * Maps each MediaType to its MediaStore collection URI and column names. On Q and later, readable
 * URIs cover every external volume (VOLUME_EXTERNAL), while writable URIs target only the primary
 * volume, where new items are inserted. Below Q, both functions return the same
 * EXTERNAL_CONTENT_URI. Each when lists all three types with no else branch, so adding a MediaType
 * makes every function here fail to compile until it is handled.
 */
package ru.zenrenix.www.core.presentation.extensions

import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import ru.zenrenix.www.core.presentation.file.MediaType

/**
 * Обертка функций для взаимодействия с медиа хранилищем, в зависимости от API.
 */

fun MediaType.getReadableMediaCollectionUri(): Uri {
	// VOLUME_EXTERNAL spans all external volumes, so queries through this URI can return items
	// from removable storage too.
	return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
		@Suppress("DEPRECATION")
		when (this) {
			MediaType.AUDIO -> MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
			MediaType.VIDEO -> MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
			MediaType.IMAGE -> MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
		}
	} else {
		when (this) {
			MediaType.AUDIO -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
			MediaType.VIDEO -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
			MediaType.IMAGE -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
		}
	}
}

fun MediaType.getWritableMediaCollectionUri(): Uri {
	// Inserts need a concrete volume, which is why this branch uses VOLUME_EXTERNAL_PRIMARY
	// instead of VOLUME_EXTERNAL.
	return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
		when (this) {
			MediaType.AUDIO -> MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
			MediaType.VIDEO -> MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
			MediaType.IMAGE -> MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
		}
	} else {
		@Suppress("DEPRECATION")
		when (this) {
			MediaType.AUDIO -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
			MediaType.VIDEO -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
			MediaType.IMAGE -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
		}
	}
}

/**
 * All three types resolve to the same inherited column names. The per-type branches keep the
 * callers symmetric.
 */
fun MediaType.getColumnId(): String {
	return when (this) {
		MediaType.AUDIO -> MediaStore.Audio.Media._ID
		MediaType.VIDEO -> MediaStore.Video.Media._ID
		MediaType.IMAGE -> MediaStore.Images.Media._ID
	}
}

fun MediaType.getColumnDisplayName(): String {
	return when (this) {
		MediaType.AUDIO -> MediaStore.Audio.Media.DISPLAY_NAME
		MediaType.VIDEO -> MediaStore.Video.Media.DISPLAY_NAME
		MediaType.IMAGE -> MediaStore.Images.Media.DISPLAY_NAME
	}
}

/**
 * RELATIVE_PATH exists only from API 29, so projections that use it must be gated on the platform
 * version.
 */
fun MediaType.getColumnRelativePath(): String {
	return when (this) {
		MediaType.AUDIO -> MediaStore.Audio.Media.RELATIVE_PATH
		MediaType.VIDEO -> MediaStore.Video.Media.RELATIVE_PATH
		MediaType.IMAGE -> MediaStore.Images.Media.RELATIVE_PATH
	}
}

/**
 * DATA holds the absolute file path, and the platform deprecates it from Q.
 */
fun MediaType.getColumnData(): String {
	return when (this) {
		MediaType.AUDIO -> MediaStore.Audio.Media.DATA
		MediaType.VIDEO -> MediaStore.Video.Media.DATA
		MediaType.IMAGE -> MediaStore.Images.Media.DATA
	}
}

/**
 * The size is in bytes.
 */
fun MediaType.getColumnSize(): String {
	return when (this) {
		MediaType.AUDIO -> MediaStore.Audio.Media.SIZE
		MediaType.VIDEO -> MediaStore.Video.Media.SIZE
		MediaType.IMAGE -> MediaStore.Images.Media.SIZE
	}
}

fun MediaType.getColumnWidth(): String {
	return when (this) {
		MediaType.AUDIO -> MediaStore.Audio.Media.WIDTH
		MediaType.VIDEO -> MediaStore.Video.Media.WIDTH
		MediaType.IMAGE -> MediaStore.Images.Media.WIDTH
	}
}

fun MediaType.getColumnHeight(): String {
	return when (this) {
		MediaType.AUDIO -> MediaStore.Audio.Media.HEIGHT
		MediaType.VIDEO -> MediaStore.Video.Media.HEIGHT
		MediaType.IMAGE -> MediaStore.Images.Media.HEIGHT
	}
}
