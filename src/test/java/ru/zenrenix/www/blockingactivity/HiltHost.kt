package ru.zenrenix.www.blockingactivity

import android.content.Intent
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** A Hilt screen of the app (the location-permission gate) that hosts a fragment or view under test. */
fun hiltHost(): BlockingActivity = Robolectric.buildActivity(
    BlockingActivity::class.java,
    Intent(RuntimeEnvironment.getApplication(), BlockingActivity::class.java)
        .putExtra(BlockingActivity.ARGUMENT_BLOCKING_SCREEN_TYPES, arrayOf(BlockingScreenType.LOCATION_PERMISSION))
).setup().get()
