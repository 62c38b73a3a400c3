/*
 * Builds AlertDialog and DatePickerDialog instances on the given context and reports each outcome
 * through a small listener interface. Every AlertDialog comes from builder(), which applies the
 * title and the current cancelable flag. For that reason, setCancelableBuilder must be called
 * before the show method it should affect. A cancel by back press or outside touch goes to the
 * cancel listener as a negative answer, the same as a Cancel button where there is one.
 */
package ru.zenrenix.www.utils;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import java.util.Calendar;

/**
 * The app's simple dialogs: messages with OK (and Cancel), a text field, a list to pick from, a
 * date. Each answer goes to its listener once.
 */
public class DialogMsg {

    public interface IDialogQuestionListener {
        void onResult(boolean result);
    }

    public interface IDialogEditListener {
        void onResult(boolean state, String codeReturn);
    }

    /**
     * The return value tells showSpinner whether the pick closes the dialog.
     */
    public interface IDialogSpinnerListener {
        boolean onResult(boolean state, int codeReturn);
    }

    public interface IDialogDatePickerListener {
        void onResult(boolean isOk, int unixTime);
    }

    private final Context context;
    /**
     * Read when each dialog is built, so changing it does not affect a dialog already shown.
     */
    private boolean cancelable = true;

    public DialogMsg(Context context) {
        this.context = context;
    }

    /**
     * Returns this so the call can be chained before a show method.
     */
    public DialogMsg setCancelableBuilder(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    private AlertDialog.Builder builder(CharSequence title) {
        return new AlertDialog.Builder(context).setTitle(title).setCancelable(cancelable);
    }

    /**
     * The OK button dismisses without cancelling, so the listener gets true from it and false only
     * when the dialog is cancelled.
     */
    public void showMessageWithOk(int titleRes, String message, IDialogQuestionListener listener) {
        builder(context.getString(titleRes)).setMessage(message)
                .setPositiveButton(android.R.string.ok, (d, w) -> listener.onResult(true))
                .setOnCancelListener(d -> listener.onResult(false))
                .show();
    }

    public void showMessageWithOkAndCancel(int titleRes, String message, IDialogQuestionListener listener) {
        showMessageWithOkAndCancel(titleRes, message, android.R.string.ok, android.R.string.cancel, listener);
    }

    public void showMessageWithOkAndCancel(int titleRes, String message, int okRes, IDialogQuestionListener listener) {
        showMessageWithOkAndCancel(titleRes, message, okRes, android.R.string.cancel, listener);
    }

    /**
     * Every other OK/Cancel variant ends here; the button labels are string resources.
     */
    public void showMessageWithOkAndCancel(int titleRes, String message, int okRes, int cancelRes,
                                           IDialogQuestionListener listener) {
        builder(context.getString(titleRes)).setMessage(message)
                .setPositiveButton(okRes, (d, w) -> listener.onResult(true))
                .setNegativeButton(cancelRes, (d, w) -> listener.onResult(false))
                .setOnCancelListener(d -> listener.onResult(false))
                .show();
    }

    /** The message is the two texts, one under the other. */
    public void showMessageWithOkAndCancel(int titleRes, int messageRes, int message2Res, int okRes, int cancelRes,
                                           IDialogQuestionListener listener) {
        showMessageWithOkAndCancel(titleRes, context.getString(messageRes) + "\n" + context.getString(message2Res),
                okRes, cancelRes, listener);
    }

    /**
     * OK returns the typed text; Cancel or a cancelled dialog answers false with an empty string.
     */
    public void showEditText(String message, String text, String hint, IDialogEditListener listener) {
        EditText edit = new EditText(context);
        edit.setText(text);
        edit.setHint(hint);
        builder(message).setView(edit)
                .setPositiveButton(android.R.string.ok, (d, w) -> listener.onResult(true, edit.getText().toString()))
                .setNegativeButton(android.R.string.cancel, (d, w) -> listener.onResult(false, ""))
                .setOnCancelListener(d -> listener.onResult(false, ""))
                .show();
    }

    /** OK stays disabled while the field is empty; maxLength 0 sets no limit. */
    public void showEditWithDisablePositive(String title, String message, String text, int inputType, int maxLength,
                                            IDialogEditListener listener) {
        EditText edit = new EditText(context);
        // An inputType of 0 falls back to plain text.
        edit.setInputType(inputType == 0 ? InputType.TYPE_CLASS_TEXT : inputType);
        // Set before the text so that a prefilled value is also cut to maxLength.
        if (maxLength > 0) edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        edit.setText(text);
        AlertDialog dialog = builder(title).setMessage(message).setView(edit)
                .setPositiveButton(android.R.string.ok, (d, w) -> listener.onResult(true, edit.getText().toString()))
                .setNegativeButton(android.R.string.cancel, (d, w) -> listener.onResult(false, ""))
                .setOnCancelListener(d -> listener.onResult(false, ""))
                .show();
        // Read after show(), since AlertDialog creates its buttons only then; before that this
        // would be null.
        Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // Checked once for the prefilled text; the text is trimmed, so whitespace alone counts as
        // empty.
        ok.setEnabled(!edit.getText().toString().trim().isEmpty());
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-checked on every edit, so OK follows the field as the user types or clears
                // it.
                ok.setEnabled(!s.toString().trim().isEmpty());
            }
        });
    }

    /** A pick closes the dialog unless the listener returns false; cancel answers -1. */
    public void showSpinner(int titleRes, String[] items, int selected, IDialogSpinnerListener listener) {
        builder(context.getString(titleRes))
                .setSingleChoiceItems(items, selected, (d, which) -> {
                    // Returning false keeps the dialog open for another pick; the listener gets
                    // true and the tapped index.
                    if (listener.onResult(true, which)) d.dismiss();
                })
                .setOnCancelListener(d -> listener.onResult(false, -1))
                .show();
    }

    /** The pick is made with OK; cancel answers false and the item last picked (or -1). */
    public void showSpinnerWithOkCancel(String title, String[] items, IDialogSpinnerListener listener) {
        // A one-element array lets the click lambdas change the pick. It stays -1 if nothing is
        // tapped, and OK then answers true with -1.
        int[] picked = {-1};
        // The listener's return value is ignored here; each button closes the dialog.
        builder(title)
                .setSingleChoiceItems(items, -1, (d, which) -> picked[0] = which)
                .setPositiveButton(android.R.string.ok, (d, w) -> listener.onResult(true, picked[0]))
                .setNegativeButton(android.R.string.cancel, (d, w) -> listener.onResult(false, picked[0]))
                .setOnCancelListener(d -> listener.onResult(false, picked[0]))
                .show();
    }

    /** The date picked, as the unix time of its start in this device's time zone. */
    public void showDatePicker(int titleRes, IDialogDatePickerListener listener) {
        // The picker opens on today's date.
        Calendar now = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(context, (view, year, month, day) -> {
            Calendar picked = Calendar.getInstance();
            // Without clear(), the time of day from getInstance() would remain in the result.
            picked.clear();
            // The picker's month is zero-based like Calendar's, so it goes in unchanged.
            picked.set(year, month, day);
            listener.onResult(true, Utils.date2UnixTime(picked.getTime()));
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle(titleRes);
        dialog.setCancelable(cancelable);
        // A cancelled picker answers false with 0.
        dialog.setOnCancelListener(d -> listener.onResult(false, 0));
        dialog.show();
    }
}
