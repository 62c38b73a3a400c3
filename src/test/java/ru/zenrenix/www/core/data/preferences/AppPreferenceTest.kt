/*
 * Checks AppPreferenceImpl through the static Preferences helpers and the raw shared preferences
 * they expose, under TMDriverApplication. Each test writes through the setters of a new
 * AppPreferenceImpl over the Robolectric application, then verifies the result.
 */
package ru.zenrenix.www.core.data.preferences

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.zenrenix.www.Preferences
import ru.zenrenix.www.TMDriverApplication

/**
 * The preferences: the password is kept only as its hash, and the last chosen distribution is
 * kept for each driver apart.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TMDriverApplication::class)
class AppPreferenceTest {

    private val preference = AppPreferenceImpl(RuntimeEnvironment.getApplication())

    @Test
    fun thePasswordIsKeptAsItsHashAndAnEmptyOneClearsIt() {
        preference.setPassword("секрет")
        assertFalse(Preferences.isEmptyPassword())
        // Scans every stored value, so the plain password must appear under no key at all.
        assertFalse(Preferences.getPreferences().all.values.contains("секрет"))

        // An empty password clears the stored one rather than storing a hash of the empty string.
        preference.setPassword("")
        assertTrue(Preferences.isEmptyPassword())
    }

    @Test
    fun leavingTheAccountClearsThePassword() {
        preference.setPassword("секрет")
        preference.clearDriverAuthData()
        assertTrue(Preferences.isEmptyPassword())
    }

    @Test
    fun theLastDistributionIsKeptForEachDriver() {
        preference.setLastSavedDistribId(1, 5L)
        preference.setLastSavedDistribId(2, 7L)
        // Clearing driver 1 leaves driver 2 untouched, and a cleared id reads back as -1.
        preference.clearLastSavedDistribId(1)

        assertEquals(-1L, preference.getLastSavedDistribId(1))
        assertEquals(7L, preference.getLastSavedDistribId(2))
    }
}
