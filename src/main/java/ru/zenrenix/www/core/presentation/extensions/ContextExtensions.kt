/*
 * Extensions on Context that build android.resource URIs, show a positioned toast, read and write
 * files in app-private storage, re-encode an image as JPEG through Glide, and convert dp or sp to
 * pixels. saveFile, getFiles and getFileHash catch every Throwable and do not rethrow it.
 * copyImage lets any failure reach the caller.
 */
package ru.zenrenix.www.core.presentation.extensions

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.TypedValue
import android.view.Gravity
import android.widget.Toast
import androidx.annotation.AnyRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import ru.zenrenix.www.core.domain.LogUtils
import java.io.File
import java.io.FileOutputStream

//Context
fun Context.getResourceUri(@AnyRes resource: Int) = Uri.Builder()
	.scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
	.authority(resources.getResourcePackageName(resource))
	.appendPath(resources.getResourceTypeName(resource))
	.appendPath(resources.getResourceEntryName(resource))
	.build()

@Deprecated("Use MainActivityRouter.showSnackBar()")
fun Context.showToastLong(message: String, pos: Int = 0) {
	val toast = Toast.makeText(this, message, Toast.LENGTH_LONG)
	// A pos of -1 maps to top and 0 maps to center. Any other value, for example 5, maps to
	// bottom.
	val gravity = when (pos) {
		-1  -> Gravity.TOP
		0   -> Gravity.CENTER
		else -> Gravity.BOTTOM
	}
	toast.setGravity(gravity, 0, 0)
	toast.show()
}

//Files
fun Context.saveFile(fileName: String, fileBody: ByteArray) {
	try {
		// MODE_PRIVATE replaces any existing file with the same name.
		openFileOutput(fileName, Context.MODE_PRIVATE).use {
			it.write(fileBody)
		}
	} catch (e: Throwable) {
		LogUtils.error(e)
	}
}

private const val FILE_EXTENSION_DELIMITER = '.'
/**
 * Only the text after the first dot is compared, so "a.tar.gz" matches the extension "tar.gz" and
 * not "gz". A name with no dot is compared whole. A null listing or any exception gives an empty
 * list.
 */
fun Context.getFiles(extension: String) = try {
	filesDir
		.listFiles({ _, name -> name.substringAfter(FILE_EXTENSION_DELIMITER) == extension })
		?.toList() ?: emptyList()
} catch (e: Throwable) {
	emptyList<File>()
}

fun Context.getFileHash(fileName: String): String = try {
	openFileInput(fileName)
		.use {
			// The buffer is sized from available() and filled by one read. The bytes are then
			// passed to getMD5Hash, and any error is logged and swallowed.
			val bytes = ByteArray(it.available())
			it.read(bytes)
			bytes.getMD5Hash()
		}
} catch (e: Throwable) {
	LogUtils.error(e)
	""
}

fun Context.copyImage(image: Uri, width: Int, height: Int, destinationPath: String, quality: Int = 95) {
	FileOutputStream(destinationPath).use {
		// get() blocks the calling thread until Glide decodes the image at the requested size. The
		// disk cache is skipped, and RGB_565 is used because JPEG output carries no alpha.
		val bitmap = Glide.with(this)
			.asBitmap()
			.load(image)
			.diskCacheStrategy(DiskCacheStrategy.NONE)
			.format(DecodeFormat.PREFER_RGB_565)
			.submit(width, height)
		bitmap.get().compress(Bitmap.CompressFormat.JPEG, quality, it)
		// Clearing hands the bitmap back to Glide, so it must not be used after this call.
		Glide.with(this).clear(bitmap)
	}
}

/**
 * The result is truncated. For example, 3 dp at density 2.625 gives 7.875, which becomes 7.
 */
fun Context.dpToPixel(dp: Int): Int {
	return TypedValue.applyDimension(
		TypedValue.COMPLEX_UNIT_DIP,
		dp.toFloat(),
		resources.displayMetrics
	).toInt()
}

/**
 * The fraction is kept, and the result follows the user's font scale.
 */
fun Context.spToPixel(sp: Int): Float {
	return TypedValue.applyDimension(
		TypedValue.COMPLEX_UNIT_SP,
		sp.toFloat(),
		resources.displayMetrics
	)
}
