/*
 * Builds a VideoView in code as the whole screen, attaches playback controls and starts the URL
 * passed in the intent.
 */
package ru.zenrenix.www.onboard.videoplayer.presentation

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.MediaController
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Plays one video of the driver's manual (its address in [EXTRA_VIDEO_URL]) with the player's
 * controls; closing it returns to the manual.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class VideoPlayerActivity : Hilt_VideoPlayerActivity() {

    companion object {
        const val EXTRA_VIDEO_URL = "EXTRA_VIDEO_URL"

        /**
         * Opens the player from any context; the URL travels as the EXTRA_VIDEO_URL extra.
         */
        fun show(context: Context, url: String) {
            context.startActivity(Intent(context, VideoPlayerActivity::class.java).putExtra(EXTRA_VIDEO_URL, url))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val videoView = VideoView(this)
        setContentView(videoView)
        // Anchoring to the video view places the play, pause and seek controls over the video.
        videoView.setMediaController(MediaController(this).apply { setAnchorView(videoView) })
        videoView.setVideoURI(Uri.parse(intent.getStringExtra(EXTRA_VIDEO_URL).orEmpty()))
        // VideoView keeps the start request and begins playing once the stream is prepared.
        videoView.start()
    }
}
