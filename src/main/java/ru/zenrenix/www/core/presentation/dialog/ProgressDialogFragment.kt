/*
 * A waiting dialog whose text, auto-close delay and cancelability all come from its arguments,
 * each read lazily on first use. onCreate applies cancelability. onViewCreated sets the text and
 * posts closeRunnable on the view. onDestroyView removes that callback so it cannot fire for a
 * destroyed view.
 */
package ru.zenrenix.www.core.presentation.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import ru.zenrenix.www.core.R
import ru.zenrenix.www.core.presentation.utils.unsafeLazy

/**
 * Окно ожидания: индикатор и текст. Закрывается роутером (hideProgressDialog) или само, когда
 * истекает [ARGUMENT_TIME_OUT] секунд, если он задан.
 */
class ProgressDialogFragment : DialogFragment() {

    /**
     * Falls back to the waitMessage string when there are no arguments or no text under
     * ARGUMENT_TEXT.
     */
    private val argumentText: String by unsafeLazy {
        arguments?.getString(ARGUMENT_TEXT) ?: getString(R.string.waitMessage)
    }
    /**
     * get(...) as? Int turns a missing key or a non-Int value into null, which means no
     * auto-close; getInt would give 0 instead.
     */
    private val argumentTimeOut: Int? by unsafeLazy { arguments?.get(ARGUMENT_TIME_OUT) as? Int }
    private val argumentIsCancelable: Boolean by unsafeLazy { arguments?.getBoolean(ARGUMENT_IS_CANCELABLE) ?: false }

    /**
     * isAdded skips the close once the fragment has left its manager; state loss is allowed
     * because the delay may end after the state is saved.
     */
    private val closeRunnable = Runnable { if (isAdded) dismissAllowingStateLoss() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = argumentIsCancelable
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_progress_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.text_progress_dialog).text = argumentText
        // E.g. a timeout of 5 posts the close 5000 ms after the view is created.
        argumentTimeOut?.let { view.postDelayed(closeRunnable, it * 1000L) }
    }

    override fun onDestroyView() {
        view?.removeCallbacks(closeRunnable)
        super.onDestroyView()
    }

    companion object {
        const val ARGUMENT_TEXT = "ARGUMENT_TEXT"
        const val ARGUMENT_TIME_OUT = "ARGUMENT_TIME_OUT"
        const val ARGUMENT_IS_CANCELABLE = "ARGUMENT_IS_CANCELABLE"
    }
}
