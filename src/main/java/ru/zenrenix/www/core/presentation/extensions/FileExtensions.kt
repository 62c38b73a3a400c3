package ru.zenrenix.www.core.presentation.extensions

import java.io.File

/**
 * Deletes the file when it is there; true when there is no file left.
 */
fun File.deleteIfExist(): Boolean = !exists() || delete()
