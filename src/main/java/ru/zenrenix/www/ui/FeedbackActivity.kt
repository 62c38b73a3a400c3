/*
 * Shows a screen with a toolbar and a feedback text whose links are rendered by renderLinks;
 * onCreate sets the layout, then configures the toolbar, then fills the text, and the companion
 * show starts it from any Context.
 */
package ru.zenrenix.www.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import ru.zenrenix.www.R
import ru.zenrenix.www.core.presentation.extensions.renderLinks
import ru.zenrenix.www.core.presentation.utils.unsafeLazy
import ru.zenrenix.www.core.presentation.view.LegacyCenteredToolbar

class FeedbackActivity : CommonAct() {

    /**
     * Both views are looked up lazily on first use, so they must not be touched before
     * setContentView in onCreate.
     */
    private val toolbar: LegacyCenteredToolbar by unsafeLazy { findViewById(R.id.activity_feedback_toolbar) }
    private val textFeedbackMessage: TextView by unsafeLazy { findViewById(R.id.activity_feedback_text) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)

        toolbar.setSupportActionbar(this)
        toolbar.title = getString(R.string.menu_feedback)

        renderFeedbackMessage()
    }

    fun renderFeedbackMessage() {
        val message = getString(R.string.feedback_message)
        textFeedbackMessage.renderLinks(message)
    }

    companion object {

        fun show(context: Context) {
            context.startActivity(Intent(context, FeedbackActivity::class.java))
        }
    }
}
