/*
 * Replaces the Toolbar title with its own centered, single-line TextView. It adds helpers that
 * install it as an activity's support action bar and that run a support action mode with a
 * centered custom title. setTitle and getTitle are redirected to that TextView. The running action
 * mode is kept in actionMode between startActionMode and finishActionMode, so its title can be
 * changed in between.
 */
package ru.zenrenix.www.core.presentation.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import ru.zenrenix.www.core.R

@Deprecated(message = "Use MaterialToolbar")
class LegacyCenteredToolbar : Toolbar {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Declared before textTitle because that initializer reads it, and Kotlin runs property
     * initializers in declaration order after the super constructor.
     */
    private val textColor = ContextCompat.getColor(context, R.color.icon)

    /**
     * Holds a title that the super constructor sets from layout attributes before textTitle exists.
     * It has no initializer, so the value stored during the super constructor is kept.
     */
    private lateinit var constructorTitle: CharSequence

    private val textTitle =
        TextView(context).apply {
            layoutParams =
                LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                    gravity = Gravity.CENTER
                }

            setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
            setTextColor(textColor)
            setSingleLine()
            ellipsize = TextUtils.TruncateAt.END
            text = if (::constructorTitle.isInitialized) constructorTitle else "Legacy toolbar"
        }

    private var actionMode: ActionMode? = null

    init {
        addView(textTitle)

        // Tints only a navigation icon that is already present at construction, for example one
        // set from layout attributes. An icon set later is not tinted here.
        navigationIcon?.apply {
            colorFilter = BlendModeColorFilterCompat
                .createBlendModeColorFilterCompat(textColor, BlendModeCompat.SRC_ATOP)
        }

        background = ContextCompat.getDrawable(context, R.drawable.toolbar_background)
    }

    @Suppress("SENSELESS_COMPARISON")
    override fun setTitle(title: CharSequence?) {
        if (textTitle == null) {
            if (title != null) constructorTitle = title
            return
        }
        textTitle.text = title
    }

    override fun setTitle(resId: Int) {
        textTitle.text = context.getText(resId)
    }

    override fun getTitle(): CharSequence = textTitle.text

    fun setSupportActionbar(activity: AppCompatActivity) {
        // This call must come first, because supportActionBar is null until the toolbar is
        // installed and setShowBackButton would otherwise do nothing.
        activity.setSupportActionBar(this)
        setShowBackButton(activity, true)
        // Set last, so it replaces any navigation click listener attached before.
        setNavigationClickListener { activity.onBackPressed() }
    }

    fun setShowBackButton(activity: AppCompatActivity, show: Boolean) {
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(show)
    }

    fun setNavigationClickListener(listener: View.OnClickListener) {
        setNavigationOnClickListener(listener)
    }

    fun startActionMode(activity: AppCompatActivity, callback: ActionMode.Callback) {
        // Stays null when the activity starts no mode, which makes setActionModeTitle a no-op.
        actionMode =
            activity.startSupportActionMode(callback)?.also { mode ->
                mode.customView =
                    TextView(activity).apply {
                        gravity = Gravity.CENTER
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
                        setTextColor(textColor)
                    }
            }
    }

    fun setActionModeTitle(title: String) {
        // The cast relies on startActionMode having set a TextView as the custom view.
        actionMode?.let { actionMode -> (actionMode.customView as TextView).text = title }
    }

    fun finishActionMode() {
        actionMode?.finish()
        // Cleared so that title updates do nothing until a new mode is started.
        actionMode = null
    }
}
