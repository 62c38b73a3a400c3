package ru.zenrenix.www;

import android.app.ProgressDialog;
import android.content.Context;

import java.util.EnumMap;

import ru.zenrenix.www.utils.Logger;

/**
 * One "please wait" dialog per kind of wait, so the code that ends a wait can close the dialog
 * that another place opened.
 */
public class LoadingDialog {

    public enum DialogType {
        ShiftPlan,
        OrderView,
        WaitConfirmOECOrder
    }

    private static final EnumMap<DialogType, LoadingDialog> instances = new EnumMap<>(DialogType.class);

    private ProgressDialog dialog;

    public static synchronized LoadingDialog getInstance(DialogType type) {
        LoadingDialog instance = instances.get(type);
        if (instance == null) {
            instance = new LoadingDialog();
            instances.put(type, instance);
        }
        return instance;
    }

    /**
     * A dialog of this kind that is still open is closed first.
     */
    public void show(Context context) {
        close();
        try {
            dialog = new ProgressDialog(context);
            dialog.setMessage(context.getString(R.string.waitMessage));
            dialog.setCancelable(true);
            dialog.show();
        } catch (Exception e) {
            dialog = null;
            Logger.error(e);
        }
    }

    public void close() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                Logger.error(e);
            }
            dialog = null;
        }
    }
}
