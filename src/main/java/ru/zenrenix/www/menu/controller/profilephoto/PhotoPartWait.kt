package ru.zenrenix.www.menu.controller.profilephoto

/**
 * A photo part, by the photo's hash and the part's number, that was asked for and has not come
 * within the wait time.
 */
data class PhotoPartWait(val hash: String, val partNumber: Int)
