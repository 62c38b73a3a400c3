package ru.zenrenix.www.Storage.Priority

import android.content.Context
import ru.zenrenix.www.utils.Utils

/** A row of the dynamic priority history, as shown. */
class HistoryDynPriorityView(context: Context, priority: HistoryDynPriority) {

    val timeText: String = Utils.unixDateTime2Text(context, priority.time)
    val valueText: String = if (priority.value > 0) "+${priority.value}" else priority.value.toString()
    val reason: String = priority.reason
}
