/*
 * Shows the manual's videos as tappable text rows, rebuilt from each rendered list. It opens a
 * tapped video in the player and, after "next", leaves for authorization or the main screen. Taps
 * go to the presenter, which decides; the activity only draws what it is told and navigates.
 */
package ru.zenrenix.www.onboard.drivermanual.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.zenrenix.www.core.CoreModule
import ru.zenrenix.www.core.presentation.BaseActivity
import ru.zenrenix.www.onboard.R
import ru.zenrenix.www.onboard.databinding.ActivityDriverManualBinding
import ru.zenrenix.www.onboard.drivermanual.domain.DriverManualState
import ru.zenrenix.www.onboard.drivermanual.domain.VideoItem
import ru.zenrenix.www.onboard.videoplayer.presentation.VideoPlayerActivity

/**
 * The driver's manual: the videos about the app's work, each opened by a tap, then "next".
 */
@AndroidEntryPoint(BaseActivity::class)
class DriverManualActivity :
    Hilt_DriverManualActivity<ActivityDriverManualBinding, DriverManualState, DriverManualParcelableState, DriverManualPresenter>(),
    DriverManualView {

    companion object {
        private const val EXTRA_SHOW_TOOLBAR = "EXTRA_SHOW_TOOLBAR"

        /**
         * FLAG_ACTIVITY_NEW_TASK lets this screen start from a context that is not an activity.
         * isShowToolbar becomes the toolbar's visibility.
         */
        fun show(context: Context, isShowToolbar: Boolean) {
            context.startActivity(
                Intent(context, DriverManualActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    putExtra(EXTRA_SHOW_TOOLBAR, isShowToolbar)
                }
            )
        }
    }

    @Inject
    @CoreModule.YouTubeApiKey
    lateinit var youtubeApiKey: String

    override fun inflateBinding() = ActivityDriverManualBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the extra, the toolbar stays hidden.
        binding.toolbar.visibility = if (intent.getBooleanExtra(EXTRA_SHOW_TOOLBAR, false)) View.VISIBLE else View.GONE
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.buttonNext.setOnClickListener { presenter.onNextClick() }
    }

    override fun renderVideos(videos: List<VideoItem>) {
        // All rows are dropped and re-added on every render, so each row's watched mark and click
        // target always match the latest list.
        binding.layoutVideos.removeAllViews()
        videos.forEach { video ->
            binding.layoutVideos.addView(TextView(this).apply {
                // A watched video shows its title inside the driver_manual_video_watched string;
                // any other video shows the bare title.
                text = if (video.isWatched) getString(R.string.driver_manual_video_watched, video.title) else video.title
                // Padding is in pixels: 24 above and 24 below.
                setPadding(0, 24, 0, 24)
                setOnClickListener { presenter.onVideoClick(video.url) }
            })
        }
    }

    override fun renderNextButton(isEnabled: Boolean) {
        binding.buttonNext.isEnabled = isEnabled
    }

    override fun openVideo(url: String) {
        VideoPlayerActivity.show(this, url)
    }

    /**
     * The manual finishes after handing over, so Back does not return to it; showMain does the
     * same.
     */
    override fun showAuthorization() {
        router.navigateToAuthorization(this)
        finish()
    }

    override fun showMain() {
        router.navigateToMainActivity(this)
        finish()
    }
}
