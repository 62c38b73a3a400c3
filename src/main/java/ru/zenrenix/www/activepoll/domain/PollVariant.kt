/*
 * Holds one poll answer option: its code, label, whether a comment is allowed, and the comment
 * text.
 */
package ru.zenrenix.www.activepoll.domain

data class PollVariant(
    val code: Int = 0,
    val text: String = "",
    val enableComment: Boolean = false,
    val comment: String = ""
)
