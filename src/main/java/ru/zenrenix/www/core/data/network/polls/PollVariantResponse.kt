/*
 * One poll variant; receivePollTypes never sets comment, so it stays empty.
 */
package ru.zenrenix.www.core.data.network.polls

data class PollVariantResponse(
    val code: Int = 0, val text: String = "",
    val enableComment: Boolean = false, val comment: String = ""
)
