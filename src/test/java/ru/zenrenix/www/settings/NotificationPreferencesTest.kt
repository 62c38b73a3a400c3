/*
 * Hosts NotificationPreferencesFragment in an AppCompatActivity, then writes several values to the
 * period preference and checks the summary each one gives. Negative and empty values mean no
 * notice, zero means show all, and a positive number is shown in seconds.
 */
package ru.zenrenix.www.settings

import androidx.appcompat.app.AppCompatActivity
import androidx.preference.EditTextPreference
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The notification settings screen: how long a free order's notice is shown.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationPreferencesTest {

    private fun openScreen(): NotificationPreferencesFragment {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).create().start().resume().get()
        // The theme is set before the fragment is added, so the preference views inflate under it.
        activity.setTheme(R.style.NewDay)
        val fragment = NotificationPreferencesFragment()
        // commitNow attaches the fragment synchronously, so findPreference works as soon as this
        // returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    @Test
    fun theNoticePeriodIsShownAsTheDriverSetIt() {
        val period = requireNotNull(openScreen().findPreference<EditTextPreference>("freeOrderShowMessagePeriod"))

        // The summary is read right after each text is set, so each assertion sees the value just
        // written.
        period.text = "-1"
        assertEquals("Не уведомлять", period.summary)
        period.text = ""
        assertEquals("Не уведомлять", period.summary)
        period.text = "0"
        assertEquals("Показывать все", period.summary)
        period.text = "30"
        assertEquals("Показывать 30 сек", period.summary)
    }
}
