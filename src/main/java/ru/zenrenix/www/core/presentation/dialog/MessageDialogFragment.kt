package ru.zenrenix.www.core.presentation.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import ru.zenrenix.www.core.R
import ru.zenrenix.www.core.databinding.FragmentMessageDialogBinding
import ru.zenrenix.www.core.presentation.utils.unsafeLazy

/**
 * Диалог выбора с заголовком и тремя кнопками.
 *
 * @property argumentRequestCode Код запроса.
 * @property argumentTitle Заголовок.
 * @property argumentText Текст.
 * @property argumentPositiveButtonText Текст кнопки "Да".
 * @property argumentNegativeButtonText Текст кнопки "Нет".
 * @property argumentNeutralButtonText Текст кнопки "Отмена".
 * @property argumentData Данные, переданные при создании диалогового окна.
 */
internal class MessageDialogFragment : DialogFragment() {

    private val argumentRequestCode: String by unsafeLazy {
        // newInstance always puts the request code, so this throws only when the fragment is
        // created without it; the first result or dialog build fails then.
        arguments?.getString(ARGUMENT_REQUEST_CODE) ?: throw IllegalArgumentException("MESSAGE_DIALOG_ARGUMENT_EXCEPTION")
    }
    private val argumentTheme: Int by unsafeLazy {
        // getInt returns 0 for a missing key, so this fallback style is used only when the whole
        // arguments bundle is null.
        arguments?.getInt(ARGUMENT_THEME) ?: R.style.UiKitAlertDialog
    }
    private val argumentTitle: String? by unsafeLazy {
        arguments?.getString(ARGUMENT_TITLE)
    }
    private val argumentText: String? by unsafeLazy {
        arguments?.getString(ARGUMENT_TEXT)
    }
    private val argumentTextHyperLink: Boolean by unsafeLazy {
        arguments?.getBoolean(ARGUMENT_TEXT_HYPERLINK) ?: false
    }
    private val argumentPositiveButtonText: String? by unsafeLazy {
        arguments?.getString(ARGUMENT_POSITIVE_BUTTON_TEXT)
    }
    private val argumentNegativeButtonText: String? by unsafeLazy {
        arguments?.getString(ARGUMENT_NEGATIVE_BUTTON_TEXT)
    }
    private val argumentNeutralButtonText: String? by unsafeLazy {
        arguments?.getString(ARGUMENT_NEUTRAL_BUTTON_TEXT)
    }
    private val argumentIsClosable: Boolean by unsafeLazy {
        // Likewise, a bundle without this key reads as false; the true fallback applies only when
        // arguments are absent.
        arguments?.getBoolean(ARGUMENT_IS_CLOSABLE) ?: true
    }
    private val argumentData: String? by unsafeLazy {
        arguments?.getString(ARGUMENT_DATA)
    }

    /**
     * The root is used as a text view: its text and colour are set and it becomes the dialog body.
     * It is inflated once per fragment instance.
     */
    private val binding by unsafeLazy {
        FragmentMessageDialogBinding.inflate(layoutInflater)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext(), argumentTheme)

        // Set on the fragment, not the builder. When false, back and outside taps do nothing and
        // onCancel never fires.
        isCancelable = argumentIsClosable

        if (argumentTitle != null) {
            builder.setTitle(argumentTitle)
        }

        if (argumentText != null) {
            if (argumentTextHyperLink) {
                val spannableString = SpannableString(argumentText)
                // The checkNotNull is needed because a delegated property is not smart-cast. The
                // span always covers the whole text: for a 10-character string, 0 until 10.
                spannableString.setSpan(UnderlineSpan(), 0, checkNotNull(argumentText).length, 0)
                binding.root.text = spannableString
                binding.root.setTextColor(ContextCompat.getColor(requireContext(), R.color.accent))
                // A tap anywhere on the text reports HYPER_LINK_CLICK rather than a button result.
                binding.root.setOnClickListener {
                    setResult(MessageDialogResult.HYPER_LINK_CLICK)
                    dismiss()
                }
            } else {
                binding.root.text = argumentText
            }
            // The custom view is attached only when text exists, so a null text gives a dialog
            // with just a title and buttons.
            builder.setView(binding.root)
        }

        // Each button is optional and is added only when its label is non-null.
        if (argumentPositiveButtonText != null) {
            builder.setPositiveButton(argumentPositiveButtonText) { _, _ ->
                setResult(MessageDialogResult.OK)
                dismiss()
            }
        }

        if (argumentNegativeButtonText != null) {
            builder.setNegativeButton(argumentNegativeButtonText) { _, _ ->
                setResult(MessageDialogResult.CANCEL)
                dismiss()
            }
        }

        if (argumentNeutralButtonText != null) {
            builder.setNeutralButton(argumentNeutralButtonText) { _, _ ->
                setResult(MessageDialogResult.NEUTRAL)
                dismiss()
            }
        }

        return builder.create()
    }

    /**
     * Back and outside-tap closing report CANCEL, the same as the negative button, and carry the
     * same data. Listeners cannot tell these cases apart.
     */
    override fun onCancel(dialog: DialogInterface) {
        setResult(MessageDialogResult.CANCEL)
        super.onCancel(dialog)
    }

    /**
     * The same bundle goes to the activity's manager and to this fragment's parent manager, so a
     * listener on either one receives it under the request code.
     */
    private fun setResult(result: MessageDialogResult) {
        val activityManager = requireActivity().supportFragmentManager
        if (parentFragmentManager !== activityManager) activityManager.setFragmentResult(
            argumentRequestCode, bundleOf(
                MESSAGE_DIALOG_RESULT to result,
                MESSAGE_DIALOG_DATA to argumentData
            )
        )

        setFragmentResult(
            argumentRequestCode, bundleOf(
                MESSAGE_DIALOG_RESULT to result,
                MESSAGE_DIALOG_DATA to argumentData
            )
        )
    }

    companion object {
        //region public parcelable result
        /**
         * Результат из диалога.
         */
        const val MESSAGE_DIALOG_RESULT = "MESSAGE_DIALOG_RESULT"

        /**
         * Данные диалогового окна.
         */
        const val MESSAGE_DIALOG_DATA = "MESSAGE_DIALOG_DATA"
        //endregion

        //region parcelable argument
        /**
         * Код запроса.
         */
        const val ARGUMENT_REQUEST_CODE = "ARGUMENT_REQUEST_CODE"

        /**
         * Заголовок.
         */
        const val ARGUMENT_TITLE = "ARGUMENT_TITLE"

        /**
         * Текст.
         */
        const val ARGUMENT_TEXT = "ARGUMENT_TEXT"

        /**
         * Тип текста.
         */
        const val ARGUMENT_TEXT_HYPERLINK = "ARGUMENT_IS_TEXT_HYPERLINK"

        /**
         * Текст кнопки "Да".
         */
        const val ARGUMENT_POSITIVE_BUTTON_TEXT = "ARGUMENT_POSITIVE_BUTTON_TEXT"

        /**
         * Текст кнопки "Нет".
         */
        const val ARGUMENT_NEGATIVE_BUTTON_TEXT = "ARGUMENT_NEGATIVE_BUTTON_TEXT"

        /**
         * Текст кнопки "Отмены".
         */
        const val ARGUMENT_NEUTRAL_BUTTON_TEXT = "ARGUMENT_NEUTRAL_BUTTON_TEXT"

        /**
         * Доступность закрытия диалогового окна нажатием вне диалогового окна или нажатием кнопки "Назад".
         */
        const val ARGUMENT_IS_CLOSABLE = "ARGUMENT_IS_CLOSABLE"

        /**
         * Данные диалогового окна.
         */
        const val ARGUMENT_DATA = "ARGUMENT_DATA"

        /**
         * Тема внешнего вида диалогового окна.
         */
        const val ARGUMENT_THEME = "ARGUMENT_THEME"
        //endregion

        /**
         * Функция для создания диалога с заголовком и тремя кнопками.
         *
         * @param requestCode Код запроса.
         * @param title Заголовок.
         * @param text Текст.
         * @param positiveButtonText Текст кнопки "Да".
         * @param negativeButtonText Текст кнопки "Нет".
         * @param neutralButtonText Текст кнопки "Отмены".
         * @param isClosable Доступность закрытия диалогового окна нажатием вне диалогового окна или нажатием кнопки "Назад".
         * @param data Данные диалогового окна.
         * @param theme Тема внешнего вида диалогового окна.
         * @return [MessageDialogFragment]
         */
        fun newInstance(
            requestCode: String,
            title: String? = null,
            text: String? = null,
            positiveButtonText: String? = null,
            negativeButtonText: String? = null,
            neutralButtonText: String? = null,
            isClosable: Boolean = true,
            data: String? = null,
            theme: Int = R.style.UiKitAlertDialog
        ): MessageDialogFragment {
            val dialog = MessageDialogFragment()
            // A null title, text or label is stored as null and read back as null, so that part of
            // the dialog is left out.
            dialog.arguments = bundleOf(
                ARGUMENT_REQUEST_CODE to requestCode,
                ARGUMENT_TITLE to title,
                ARGUMENT_TEXT to text,
                ARGUMENT_POSITIVE_BUTTON_TEXT to positiveButtonText,
                ARGUMENT_NEGATIVE_BUTTON_TEXT to negativeButtonText,
                ARGUMENT_NEUTRAL_BUTTON_TEXT to neutralButtonText,
                ARGUMENT_IS_CLOSABLE to isClosable,
                ARGUMENT_DATA to data,
                ARGUMENT_THEME to theme
            )

            return dialog
        }
    }
}
