/*
 * Shows a dialog for editing a decimal number, with optional minus and plus buttons that step the
 * value by a fixed amount within a range. Arguments arrive in a Bundle built by newInstance and
 * are read back through delegated properties. A text listener checks each edit against the range,
 * sets an error and enables or disables OK. The step buttons clamp and reformat the value, and OK
 * publishes the text as a fragment result keyed by the request code.
 */
package ru.zenrenix.www.incrementeditdialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import ru.zenrenix.www.R
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.core.presentation.utils.TextChangedListener
import ru.zenrenix.www.core.presentation.utils.unsafeLazy

class IncrementFloatEditDialogFragment : DialogFragment() {

    companion object {
        private const val ARGUMENT_REQUEST_CODE = "ARGUMENT_REQUEST_CODE"
        private const val ARGUMENT_TITLE = "ARGUMENT_TITLE"
        private const val ARGUMENT_TEXT = "ARGUMENT_TEXT"
        /**
         * Holds the caller's opaque data string, which is returned unchanged beside the result.
         */
        private const val ARGUMENT_ID = "ARGUMENT_ID"
        private const val ARGUMENT_MIN_VALUE = "ARGUMENT_MIN_VALUE"
        private const val ARGUMENT_MAX_VALUE = "ARGUMENT_MAX_VALUE"
        private const val ARGUMENT_FRAC_LEN = "ARGUMENT_FRAC_LEN"
        private const val ARGUMENT_INC_VALUE = "ARGUMENT_INC_VALUE"

        private const val EDIT_DIALOG_ARGUMENT_EXCEPTION = "EDIT_DIALOG_ARGUMENT_EXCEPTION"
        /**
         * Key under which the current edit text is saved and restored across recreation.
         */
        private const val EDIT_TEXT = "EDIT_TEXT"

        /**
         * Public keys the caller reads from the result Bundle: the entered text and the
         * passed-through data.
         */
        const val INC_EDIT_DIALOG_RESULT = "INC_EDIT_DIALOG_RESULT"
        const val INC_EDIT_DIALOG_DATA = "INC_EDIT_DIALOG_DATA"

        /**
         * fracLen sets the digits shown after the decimal point. If minFloat and maxFloat are both
         * 0, the range is unlimited. If incValue is 0, the step buttons are hidden.
         */
        fun newInstance(
            requestCode: String,
            title: String,
            text: String?,
            data: String?,
            fracLen: Int,
            minFloat: Float,
            maxFloat: Float,
            incValue: Float
        ) =
            IncrementFloatEditDialogFragment()
                .apply {
                    arguments = bundleOf(
                        ARGUMENT_REQUEST_CODE to requestCode,
                        ARGUMENT_TITLE to title,
                        ARGUMENT_TEXT to text,
                        ARGUMENT_ID to data,
                        ARGUMENT_MIN_VALUE to minFloat,
                        ARGUMENT_MAX_VALUE to maxFloat,
                        ARGUMENT_FRAC_LEN to fracLen,
                        ARGUMENT_INC_VALUE to incValue
                    )
                }
    }

    private val requestCode: String by unsafeLazy {
        arguments?.getString(ARGUMENT_REQUEST_CODE) ?: throw IllegalArgumentException(
            EDIT_DIALOG_ARGUMENT_EXCEPTION
        )
    }
    private val title: String by unsafeLazy {
        arguments?.getString(ARGUMENT_TITLE) ?: throw IllegalArgumentException(
            EDIT_DIALOG_ARGUMENT_EXCEPTION
        )
    }
    private val text: String? by unsafeLazy {
        arguments?.getString(ARGUMENT_TEXT)
    }
    private val data: String? by unsafeLazy {
        arguments?.getString(ARGUMENT_ID)
    }
    private val fracLen: Int by unsafeLazy {
        // Bundle.getInt and getFloat return 0 for a missing key rather than null, so for these
        // numeric values the exception is thrown only when arguments itself is null.
        arguments?.getInt(ARGUMENT_FRAC_LEN) ?: throw IllegalArgumentException(EDIT_DIALOG_ARGUMENT_EXCEPTION)
    }
    private val minValue: Float by unsafeLazy {
        arguments?.getFloat(ARGUMENT_MIN_VALUE) ?: throw IllegalArgumentException(
            EDIT_DIALOG_ARGUMENT_EXCEPTION
        )
    }
    private val maxValue: Float by unsafeLazy {
        arguments?.getFloat(ARGUMENT_MAX_VALUE) ?: throw IllegalArgumentException(
            EDIT_DIALOG_ARGUMENT_EXCEPTION
        )
    }
    private val incValue: Float by unsafeLazy {
        arguments?.getFloat(ARGUMENT_INC_VALUE) ?: throw IllegalArgumentException(
            EDIT_DIALOG_ARGUMENT_EXCEPTION
        )
    }

    /**
     * A default LinearLayout is horizontal, so the order of addView calls places minus, then the
     * field, then plus, from left to right.
     */
    private val frameLayout: LinearLayout by unsafeLazy {
        LinearLayout(requireContext()).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            addView(imageDecrement)
            addView(editText)
            addView(imageIncrement)
        }
    }

    private val editText: EditText by unsafeLazy {
        EditText(context).apply {
            val margin =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, resources.displayMetrics).toInt()
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                weight = 1f
                marginEnd = margin
                marginStart = margin
            }
            layoutParams = params
            // Number, decimal and signed flags let the keyboard enter a minus sign and a decimal
            // separator for negative and fractional values.
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or
                InputType.TYPE_NUMBER_FLAG_SIGNED
            gravity = Gravity.CENTER_HORIZONTAL
            // This raw argument text is replaced by the formatted text in onCreate before the
            // dialog is shown.
            setText(this@IncrementFloatEditDialogFragment.text)
        }
    }

    private val imageIncrement: ImageView by unsafeLazy {
        ImageView(context).apply {
            setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_add))
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                weight = 1f
            }
            layoutParams = params
            // A zero step would change nothing, so both buttons are hidden and only typing
            // remains.
            visibility = if (incValue == .0f) View.GONE else View.VISIBLE
        }
    }

    private val imageDecrement: ImageView by unsafeLazy {
        ImageView(context).apply {
            setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_delete))
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                weight = 1f
            }
            layoutParams = params
            visibility = if (incValue == .0f) View.GONE else View.VISIBLE
        }
    }

    /**
     * Trims the text and turns a comma into a dot, so "1,5" gives 1.5f. Empty or unparsable text
     * gives null, which callers treat as invalid.
     */
    private fun getFloatValue(s: CharSequence?): Float? {
        return s.toString().trim().replace(',', '.').toFloatOrNull()
    }

    /**
     * A null parse or a value outside the range shows the limit error and disables OK. With min 0
     * and max 10, typing "12" disables OK and "7" enables it.
     */
    private val textChangedListener = object : TextChangedListener() {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            val currentValue = getFloatValue(s)
            // Zero min and max together mean the value is unlimited
            val min = if (minValue == .0f && maxValue == .0f) -Float.MAX_VALUE else minValue
            val max = if (minValue == .0f && maxValue == .0f) Float.MAX_VALUE else maxValue
            editText.error = if (currentValue == null || currentValue !in min..max)
                getString(R.string.s_attribute_limit_exceeded) else null
            (dialog as? AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE)?.apply {
                isEnabled = currentValue != null && currentValue in min..max
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // After recreation the saved text is restored as typed. Otherwise the argument is
        // formatted: "3.14159" with fracLen 2 becomes "3.14", and unparsable or null text falls
        // back to minValue.
        val currentText = if (savedInstanceState != null) {
            savedInstanceState.getString(EDIT_TEXT)
        } else {
            // String.format uses the default locale, so it may write a comma separator, which
            // getFloatValue and the OK handler both accept.
            String.format("%." + fracLen + "f", text?.toFloatOrNull() ?: minValue)
        }

        editText.apply {
            setText(currentText)
            // The listener is attached after setText, so the first text is not checked here. It is
            // checked once the dialog is shown.
            addTextChangedListener(textChangedListener)
            requestFocus()
        }

        imageDecrement.setThrottleClickListener {
            // Unparsable text is treated as 0 before stepping.
            val currentValue = getFloatValue(editText.text.toString()) ?: .0f
            val increment = incValue
            val min = if (minValue == .0f && maxValue == .0f) -Float.MAX_VALUE else minValue
            val max = if (minValue == .0f && maxValue == .0f) Float.MAX_VALUE else maxValue

            var resultValue = currentValue - increment
            // The result is clamped to the range: with min 1, value 1.0 and step 0.5, 0.5 becomes
            // 1.0.
            if (resultValue < min) resultValue = min
            else if (resultValue > max) resultValue = max

            editText.apply {
                // The listener is detached while the text is replaced, and the error and OK state
                // are set directly, since a clamped value is always in range.
                removeTextChangedListener(textChangedListener)
                setText(String.format("%." + fracLen + "f", resultValue))
                addTextChangedListener(textChangedListener)
                error = null
            }

            (dialog as? AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE)?.apply {
                isEnabled = true
            }
        }

        imageIncrement.setThrottleClickListener {
            val currentValue = getFloatValue(editText.text.toString()) ?: .0f
            val increment = incValue
            val min = if (minValue == .0f && maxValue == .0f) -Float.MAX_VALUE else minValue
            val max = if (minValue == .0f && maxValue == .0f) Float.MAX_VALUE else maxValue

            // With max 10, value 9.8 and step 0.5, the sum 10.3 is clamped to 10.0 and shown as
            // "10.00" for fracLen 2.
            var resultValue = currentValue + increment
            if (resultValue < min) resultValue = min
            else if (resultValue > max) resultValue = max

            editText.apply {
                removeTextChangedListener(textChangedListener)
                setText(String.format("%." + fracLen + "f", resultValue))
                addTextChangedListener(textChangedListener)
                error = null
            }

            (dialog as? AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE)?.apply {
                isEnabled = true
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setMessage(title)
            .setView(frameLayout)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                closeWithResult(editText.text.toString().replace(',', '.'))
            }
            .setNegativeButton(android.R.string.cancel) { _, _ ->
                dialog?.cancel()
            }
            .create()
            .apply {
                // Runs the check once the buttons exist, so OK starts disabled when the initial
                // text is out of range.
                setOnShowListener {
                    textChangedListener.onTextChanged(editText.text, 0, 0, editText.text.length)
                }
            }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the raw text, even if invalid, so onCreate restores it exactly instead of
        // reformatting the argument.
        outState.putString(EDIT_TEXT, editText.text.toString())
        super.onSaveInstanceState(outState)
    }

    private fun closeWithResult(result: String) {
        // Publishes the result under the caller's request code, so the listener registered for
        // that key receives the text and the data string.
        setFragmentResult(
            requestCode,
            bundleOf(
                INC_EDIT_DIALOG_RESULT to result,
                INC_EDIT_DIALOG_DATA to data
            )
        )
    }
}
