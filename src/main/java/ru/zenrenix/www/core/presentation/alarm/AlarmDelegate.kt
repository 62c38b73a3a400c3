package ru.zenrenix.www.core.presentation.alarm

import javax.inject.Inject
import ru.zenrenix.www.Core
import ru.zenrenix.www.ServerSettings
import ru.zenrenix.www.core.presentation.view.ImageViewWithProgress

/**
 * The alarm button of the order and navigator screens: whether the server lets the driver use it,
 * whether it needs a long press, and what pressing it does.
 */
class AlarmDelegate @Inject constructor() {

    class AlarmButtonSettings(private val isEnabled: Boolean, private val isLongClick: Boolean) {
        fun isAlarmEnabled() = isEnabled
        fun isUsedLongClick() = isLongClick
    }

    val alarmSettings: AlarmButtonSettings
        get() = AlarmButtonSettings(ServerSettings.isAccessAlarmButton(), ServerSettings.isUseLongPressAlarm())

    /**
     * A plain click raises the alarm when no long press is asked for; a completed long press always
     * does.
     */
    fun setClickListener(view: ImageViewWithProgress) {
        view.setOnClickListener {
            if (!alarmSettings.isUsedLongClick()) {
                Core.alarm(it.context)
            }
        }
        view.setOnLongClickListener {
            Core.alarm(it.context)
        }
    }
}
