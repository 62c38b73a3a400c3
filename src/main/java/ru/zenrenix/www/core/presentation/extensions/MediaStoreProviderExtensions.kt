package ru.zenrenix.www.core.presentation.extensions

import android.graphics.BitmapFactory
import android.net.Uri
import kotlin.math.pow
import ru.zenrenix.www.core.presentation.file.ImageOrientation
import ru.zenrenix.www.core.presentation.file.MediaStoreProvider
import ru.zenrenix.www.core.presentation.file.MediaType

/**
 * A method for requesting the size of the existing image, using [content://].
 *
 * In addition to the parameters of the raw size,
 * the method processes the size in relation to the current orientation.
 * It also calculates the size of the image if necessary.
 *
 * @param contentUri uri to an existing image using [content://]
 * @param maxSize the size in megabytes available for sending as an attachment
 *
 * @return a pair of width and height of the image
 */
fun MediaStoreProvider.calcImageWidthHeight(contentUri: Uri, maxSize: Float): Pair<Int, Int> {
	val mediaInfo = getMediaInfo(MediaType.IMAGE, contentUri)
	var width = mediaInfo.width ?: 0
	var height = mediaInfo.height ?: 0
	var size: Long = mediaInfo.size ?: 0

	val orientation = getImageOrientation(contentUri)

	if (width == 0 || height == 0) {
		val options = BitmapFactory.Options()
		// Only the header is read and no pixels are allocated. If decoding fails, both values are
		// -1.
		options.inJustDecodeBounds = true
		getInputStream(contentUri).use { stream ->
			BitmapFactory.decodeStream(stream, null, options)
		}
		width = options.outWidth
		height = options.outHeight
	}

	// Width and height are swapped so they match the image as displayed.
	if (orientation == ImageOrientation.ORIENTATION_90 ||
		orientation == ImageOrientation.ORIENTATION_270
	) {
		val temp = height
		height = width
		width = temp
	}

	if (size == 0L) {
		getAssetFileDescriptor(contentUri, "r").use { fd ->
			size = fd.length
		}
	}

	// Area grows with the square of each side, hence the square root. An 8 MiB file with maxSize 2
	// gives divider 2, so 4000x3000 becomes 2000x1500.
	val divider = Math.sqrt(size / (maxSize * 2.0.pow(20.0)))
	// Files up to about 21% over the limit (1.1² = 1.21) keep their full size.
	return if (divider > 1.1f) {
		val resultWidth = width / divider
		val resultHeight = height / divider
		resultWidth.toInt() to resultHeight.toInt()
	} else {
		width to height
	}
}
