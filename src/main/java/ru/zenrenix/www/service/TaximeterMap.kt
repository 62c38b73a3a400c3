/*
 * Holds a shared key-value map of taximeter data sources, and every member synchronizes on this
 * same object, so callers on different threads always see one consistent map. Entries are added
 * once with put, read back with get as a TaximeterDataSource, and dropped one at a time with
 * remove or in bulk with clear.
 */
package ru.zenrenix.www.service

import javax.inject.Singleton

import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.taximeter.TaximeterDataSource

@Singleton
class TaximeterMap {

    @Volatile
    private var instance: TaximeterMap? = null

    private val cache = hashMapOf<Any, Any>()

    @Synchronized
    fun getInstance(): TaximeterMap {
        if (instance == null) {
            synchronized(this) {
                if (instance == null) {
                    // The instance stored and returned is the receiver itself, so every call hands
                    // back the object it was called on.
                    instance = this
                }
            }
        }
        return instance!!
    }

    val size: Int
        @Synchronized get() = cache.size

    @Synchronized
    fun clear() {
        // Nothing is removed while at most one entry exists; otherwise only Int keys above zero
        // go, so {0, 1, 2, "a"} becomes {0, "a"}.
        if (cache.size > 1) {
            for (key in cache.keys.toMutableList()) {
                val index: Int? = key as? Int
                if (index != null && index > 0) {
                    remove(index)
                }
            }
        }
    }

    @Synchronized
    fun put(key: Any, value: Any): Boolean {
        // The first write wins: an existing key keeps its value and false is returned.
        return if (containsKey(key)) false
        else {
            cache[key] = value
            true
        }
    }

    @Synchronized
    operator fun get(key: Any): TaximeterDataSource? = if (containsKey(key)) cache[key] as? TaximeterDataSource else null

    @Synchronized
    fun remove(key: Any?) {
        if (key != null) {
            cache.remove(key)
            LogUtils.debug("clear() after remove size = ${cache.size}")
        }
    }

    @Synchronized
    fun containsKey(key: Any): Boolean = cache.containsKey(key)
}
