package ru.zenrenix.www.core.presentation.alarm;

import javax.inject.Inject;

import ru.zenrenix.www.Core;
import ru.zenrenix.www.ServerSettings;
import ru.zenrenix.www.core.presentation.view.ImageViewWithProgress;

/**
 * The alarm button of the order and navigator screens: whether the server lets the driver use it,
 * whether it needs a long press, and what pressing it does.
 */
public class AlarmDelegate {

    public static class AlarmButtonSettings {
        private final boolean isEnabled;
        private final boolean isLongClick;

        AlarmButtonSettings(boolean isEnabled, boolean isLongClick) {
            this.isEnabled = isEnabled;
            this.isLongClick = isLongClick;
        }

        public boolean isAlarmEnabled() {
            return isEnabled;
        }

        public boolean isUsedLongClick() {
            return isLongClick;
        }
    }

    @Inject
    public AlarmDelegate() {
    }

    public AlarmButtonSettings getAlarmSettings() {
        return new AlarmButtonSettings(ServerSettings.isAccessAlarmButton(), ServerSettings.isUseLongPressAlarm());
    }

    /**
     * A plain click raises the alarm when no long press is asked for; a completed long press always
     * does.
     */
    public void setClickListener(ImageViewWithProgress view) {
        view.setOnClickListener(v -> {
            if (!getAlarmSettings().isUsedLongClick()) {
                Core.alarm(v.getContext());
            }
        });
        view.setOnLongClickListener(v -> Core.alarm(v.getContext()));
    }
}
