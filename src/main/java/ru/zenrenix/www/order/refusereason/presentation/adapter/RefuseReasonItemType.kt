/*
 * The single view type of the refusal reason list; its ordinal keys the holder.
 */
package ru.zenrenix.www.order.refusereason.presentation.adapter

enum class RefuseReasonItemType {
    REFUSE_REASON
}
