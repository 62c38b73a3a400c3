package ru.zenrenix.www.core.data;

import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.zenrenix.www.Preferences;

/**
 * The language the driver chose in the settings, or the device's when the setting is "default".
 */
@Singleton
public class LocaleSource {

    @Inject
    public LocaleSource() {
    }

    public Locale getCurrentLocale() {
        String lang = Preferences.getLang();
        if (lang == null || lang.isEmpty() || Preferences.LOCALE_DEFAULT.equals(lang)) {
            return Locale.getDefault();
        }
        return new Locale(lang);
    }
}
