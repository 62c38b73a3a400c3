/*
 * Brings stored preferences up to 3.11.0 when updatePreferences is called: it infers a start
 * version, runs the 3.11 migration if that start is a real version below 3.11.0, then records
 * 3.11.0.
 */
package ru.zenrenix.www.core.data.preferences.migration

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import ru.zenrenix.www.core.data.preferences.AppPreference

class PreferencesMigrator @Inject constructor(
    @ApplicationContext private val context: Context,
    private val appPreference: AppPreference,
    private val migration_3_11: Migration_3_11
) {

    fun updatePreferences() {

        // миграция версии/"ключа", на основании которого будет производиться дальшейшая миграция
        if (appPreference.login.isNotEmpty() && appPreference.version == appPreference.defaultVersion)
            // A saved login with the default version means an existing install with no recorded
            // version, so 3.10.0 is assumed and the 3.11 step runs.
            appPreference.version = "3.10.0"

        // запоминаем версию, до которой идет миграция
        val upToVersion = Version("3.11.0")

        // миграция 3.11.0
        val updatedFrom = Version(appPreference.version)
        if (updatedFrom != Version(appPreference.defaultVersion) && updatedFrom < Version("3.11.0")) {
            migration_3_11.migrate()
        }

        appPreference.version = upToVersion.get()
    }

}
