/*
 * Bottom-sheet dialog for entering a cost, with plus and minus buttons and checks against minimum
 * and maximum limits. Every change, whether typed, stepped or initial, goes through onChangeCost.
 * It cuts extra fraction digits, writes the text back without re-triggering the watcher and
 * updates the error styling. The result is sent once through the fragment result API under the
 * request code taken from the arguments. Confirming sends the parsed number, and any other
 * dismissal sends -1f.
 */
package ru.zenrenix.www.core.presentation.dialog

import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import dagger.hilt.android.AndroidEntryPoint
import java.math.BigDecimal
import kotlin.math.max
import ru.zenrenix.www.core.R
import ru.zenrenix.www.core.databinding.FragmentOrderChangeCostBinding
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.extensions.convertToString
import ru.zenrenix.www.core.presentation.extensions.incWithConvertToString
import ru.zenrenix.www.core.presentation.extensions.trimDot
import ru.zenrenix.www.core.presentation.extensions.trimZero
import ru.zenrenix.www.core.presentation.utils.TextChangedListener
import ru.zenrenix.www.core.presentation.utils.unsafeLazy

@AndroidEntryPoint(BaseModalBottomSheetDialogFragment::class)
class AddCostDialogFragment :
    Hilt_AddCostDialogFragment(R.layout.fragment_order_change_cost) {

    /**
     * Set only when the superclass returns a view; while it is null, every UI update below is
     * skipped.
     */
    private var binding: FragmentOrderChangeCostBinding? = null
    /**
     * Sends each edit to onChangeCost, which detaches this watcher while it rewrites the text, so
     * the rewrite does not loop back here.
     */
    private val costChangeListener = object : TextChangedListener() {
        private var firstEditing = true
        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            val previousText: Editable? = binding?.editCost?.text
            val isInput = charSequence.toString().endsWith(".")

            this@AddCostDialogFragment.onChangeCost(charSequence.toString(), isInput)

            if (firstEditing) {
                firstEditing = false
                LogUtils.debug("firstEditing onTextChanged  $previousText $charSequence")
            }
        }
    }

    // Результат уже передан
    private var hasResult = false

    /**
     * Null when the dialog is not a BottomSheetDialog; the expand and skip-collapsed setup is then
     * skipped.
     */
    private val behavior: BottomSheetBehavior<FrameLayout>? by unsafeLazy {
        (dialog as? BottomSheetDialog)?.behavior
    }

    /**
     * Throws on first access if the key is missing; the first access is in setResult, which also
     * runs on dismissal.
     */
    private val argumentRequestCode: String by unsafeLazy {
        arguments?.getString(ARGUMENT_ADD_COST_REQUEST_CODE)
            ?: throw IllegalArgumentException("GetAdditionalCostDialogFragment argument request code is undefined")
    }

    private val canClose: Boolean by unsafeLazy {
        // Bundle.getBoolean returns false for a missing key, so the default of true applies only
        // when there are no arguments at all; the same holds for the 0 defaults below.
        arguments?.getBoolean(ARGUMENT_CAN_CLOSE) ?: true
    }

    private val argumentTitle: String by unsafeLazy {
        arguments?.getString(ARGUMENT_TITLE) ?: getString(R.string.s_change_cost)
    }

    // Значение увеличения стоимости
    private val argumentIncrement: Float by unsafeLazy {
        arguments?.getFloat(ARGUMENT_INCREMENT_VALUE) ?: 0f
    }

    private val argumentValue: Float by unsafeLazy {
        arguments?.getFloat(ARGUMENT_VALUE) ?: 0f
    }

    private val argumentMinSum: Float by unsafeLazy {
        arguments?.getFloat(ARGUMENT_MIN_COST) ?: 0f
    }

    private val argumentMaxSum: Float by unsafeLazy {
        arguments?.getFloat(ARGUMENT_MAX_COST) ?: 0f
    }

    private val argumentFractionLength: Int by unsafeLazy {
        arguments?.getInt(ARGUMENT_FRACTION_LENGTH) ?: 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set again in onViewCreated, so the flag also holds after the dialog is created.
        isCancelable = canClose
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        view?.let {
            binding = FragmentOrderChangeCostBinding.bind(view)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isCancelable = canClose

        behavior?.apply {
            state = BottomSheetBehavior.STATE_EXPANDED
            skipCollapsed = true
        }

        binding?.apply {
            textViewCaption.text = argumentTitle
            buttonConfirmOrder.visibility = View.VISIBLE

            editCost.addTextChangedListener(costChangeListener)
            buttonConfirmOrder.setOnClickListener { onConfirm() }

            imageAddCost.setOnClickListener { onAddCost(isSubtract = false) }
            imageSubtractCost.setOnClickListener { onAddCost(isSubtract = true) }
        }

        renderSettingsLimit(argumentMinSum, argumentMaxSum)
        // Starts from the larger of the minimum and the given value; for example, with min 100 and
        // value 50, the field starts at 100.
        onChangeCost(max(argumentMinSum, argumentValue).convertToString())
    }

    override fun onDismiss(dialog: DialogInterface) {
        if (!hasResult) {
            setResult(-1f)
        }

        super.onDismiss(dialog)
    }

    private fun setResult(cost: Float?) {
        hasResult = true

        setFragmentResult(
            argumentRequestCode,
            bundleOf(ADD_COST_DIALOG_RESULT to cost),
        )
    }

    /**
     * Example with fraction length 2: "12.345" gives lenAfterDot 3 and extraDigits 1, so the text
     * becomes "12.34" and cost becomes 12.34. Text without a dot gives lenAfterDot 0 and a
     * negative extraDigits, so nothing is dropped.
     */
    private fun onChangeCost(costStr: String, isInput: Boolean = false) {
        var str = costStr
        val lenAfterDot = str.substringAfter(".", "").length
        val extraDigits = lenAfterDot - argumentFractionLength
        // Blank input parses as 0, and unparsable input falls back to 0; both put the field into
        // the error state.
        val formatStr = costStr.replace(",", ".").ifBlank { "0.0" }
        val cost = formatStr.dropLast(max(extraDigits, 0)).toFloatOrNull() ?: 0f

        if (extraDigits > 0) {
            str = str.dropLast(extraDigits)
        }

        val formattedCost = str.replace(",", ".")

        LogUtils.debug("onTextChanged onChangeCost cost = $cost argumentFractionLength = $argumentFractionLength lenAfterDot=$lenAfterDot (value = $costStr, ${costStr.substringAfter(".")}) formattedCost = $formattedCost")

        binding?.let {
            // The watcher is removed around setText so the rewrite does not call onChangeCost
            // again. The old cursor position is clamped because the new text may be shorter.
            it.editCost.removeTextChangedListener(costChangeListener)
            val previousSelection = it.editCost.selectionEnd
            it.editCost.setText(formattedCost)
            it.editCost.setSelection(previousSelection.coerceAtMost(formattedCost.length))
            it.editCost.addTextChangedListener(costChangeListener)
        }
        renderLimitError(needShowError(cost))
    }

    /**
     * Steps the current value by the increment argument, negated for the minus button. Text that
     * does not parse as a float counts as 0.
     */
    private fun onAddCost(isSubtract: Boolean) {
        var argIncrement = argumentIncrement
        if (isSubtract) {
            argIncrement *= -1
        }

        val currentCost = binding?.editCost?.text?.toString()?.toFloatOrNull() ?: 0f
        var newCostStr = currentCost.incWithConvertToString(argIncrement, argumentFractionLength).trimZero()
        newCostStr = newCostStr.trimDot()

        binding?.let {
            LogUtils.debug("onAddCost currentCost = $currentCost costStr=$newCostStr argumentIncrement = $argumentIncrement")
            // Goes through onChangeCost so the fraction limit and error state apply. The cursor is
            // then moved to the end of the new text.
            onChangeCost(newCostStr)
            it.editCost.setSelection(it.editCost.text.toString().length)
        }
    }

    private fun needShowError(cost: Float): Boolean {
        // Zero or negative is always an error. A max of 0 means no upper bound; for example, with
        // min 100 and max 0, 150 passes and 50 fails.
        return (cost < argumentMinSum) || (cost <= 0) || (argumentMaxSum > 0 && cost > argumentMaxSum)
    }

    private fun onConfirm() {
        binding?.let {
            LogUtils.debug("setFragmentResultListener setResult == ${it.editCost.text}")
            // Text that does not parse is reported as -1f, the same value a plain dismissal sends.
            // dismiss() then finds hasResult already set.
            setResult(it.editCost.text.toString().toFloatOrNull() ?: -1f)
        }
        dismiss()
    }

    private fun renderSettingsLimit(minValue: Float, maxValue: Float) {
        binding?.apply {
            // The limits line is hidden when neither bound is positive, and each bound is listed
            // only if it is positive.
            val isShowLimits = minValue > 0 || maxValue > 0
            textLimits.visibility = if (isShowLimits) View.VISIBLE else View.GONE

            // Built from the Float's decimal string, so a value such as 150f starts as "150.0"
            // before the trailing zero and dot are trimmed.
            var minStr = BigDecimal(minValue.toString()).toString()
            minStr = minStr.trimZero()
            minStr = minStr.trimDot()

            var maxStr = BigDecimal(maxValue.toString()).toString()
            maxStr = maxStr.trimZero()
            maxStr = maxStr.trimDot()

            var limits = ""
            if (minValue > 0) {
                limits += getString(R.string.auction_min_limit) + " $minStr "
            }

            if (maxValue > 0) {
                limits += getString(R.string.auction_max_limit) + " " + maxStr
            }

            textLimits.text = limits.trim()
        }
    }

    /**
     * An error disables and dims the confirm button, colours the field stroke and caption with the
     * error colour, swaps the caption for the error text and focuses the field. Without an error,
     * the argument title and hint colour are restored.
     */
    private fun renderLimitError(showError: Boolean) {
        binding?.apply {
            @ColorRes
            val color = if (showError) {
                R.color.status_error
            } else {
                R.color.uikit_text_hint
            }

            val alpha = if (showError) {
                ALPHA_BUTTON_DISABLED
            } else {
                ALPHA_BUTTON_ENABLED
            }

            val caption = if (showError) {
                getString(R.string.auction_cost_limit_error)
            } else {
                argumentTitle
            }

            if (showError) {
                layoutCostEdit.requestFocus()
            }

            layoutCostEdit.setBoxStrokeColorStateList(ColorStateList.valueOf(ContextCompat.getColor(requireContext(), color)))

            buttonConfirmOrder.isEnabled = !showError
            buttonConfirmOrder.alpha = alpha
            textViewCaption.text = caption
            textViewCaption.setTextColor(ContextCompat.getColor(requireContext(), color))
        }
    }

    /**
     * Argument keys that the caller puts in the bundle, and the key under which the Float result
     * is returned.
     */
    companion object {
        private const val ALPHA_BUTTON_ENABLED = 1f
        private const val ALPHA_BUTTON_DISABLED = 0.5f

        // Максимальная сумма
        const val ARGUMENT_MAX_COST = "ARGUMENT_MAX_COST"

        // Минимальная сумма
        const val ARGUMENT_MIN_COST = "ARGUMENT_MIN_COST"

        // Значение по умолчанию
        const val ARGUMENT_VALUE = "ARGUMENT_VALUE"

        // Заголовок диалогового окна
        const val ARGUMENT_TITLE = "ARGUMENT_TITLE"

        // Код запроса
        const val ARGUMENT_ADD_COST_REQUEST_CODE = "ARGUMENT_ADD_COST_REQUEST_CODE"

        // Можно ли закрыть диалоговое окно
        const val ARGUMENT_CAN_CLOSE = "ARGUMENT_CAN_CLOSE"

        // Значение изменения стоимости
        const val ARGUMENT_INCREMENT_VALUE = "ARGUMENT_INCREMENT_VALUE"

        // Разрешенное количество знаков после запятой
        const val ARGUMENT_FRACTION_LENGTH = "ARGUMENT_FRACTION_LENGTH"

        // Ключ для получения результата диалогового окна
        const val ADD_COST_DIALOG_RESULT = "ADD_COST_DIALOG_RESULT"
    }
}
