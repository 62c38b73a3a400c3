/*
 * Turns bytes into a lowercase hex MD5 digest string.
 */
package ru.zenrenix.www.core.presentation.extensions

import java.security.MessageDigest
import ru.zenrenix.www.core.domain.LogUtils

fun ByteArray.getMD5Hash(): String {
    return try {
        val m = MessageDigest.getInstance("MD5")
        m.update(this)
        val bytes = m.digest()
        val sb = StringBuilder()
        for (b in bytes) {
            // Masking maps a signed byte into 0..255, so -1 becomes "ff" and 5 becomes "05" after
            // padding; on failure the error is logged and "" is returned.
            var hex = Integer.toHexString(b.toInt() and 0xFF)
            while (hex.length < 2) {
                hex = "0" + hex
            }
            sb.append(hex)
        }
        sb.toString()
    } catch (t: Throwable) {
        LogUtils.error(t)
        ""
    }
}
