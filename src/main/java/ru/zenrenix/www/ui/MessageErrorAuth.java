/*
 * Shows an authorization-failure dialog over the activity, taking its text and failure kind from
 * the starting intent. The kind picks the positive button: update for a wrong version, settings
 * for empty settings or a wrong login or password, and a plain OK otherwise. Cancelling the dialog
 * and each of its buttons finish the activity, and only the exit button sets a result.
 */
package ru.zenrenix.www.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import android.app.AlertDialog;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import ru.zenrenix.www.R;
import ru.zenrenix.www.core.presentation.navigation.RouterMediator;
import ru.zenrenix.www.view.MessageErrorAuthEnums;

/**
 * Tells why the authorization failed. "Exit" ends with RESULT_OK, which closes the application;
 * the settings (or, for an old version, the store page) can be opened instead, and any other way
 * out leaves the application running.
 */
@AndroidEntryPoint(CommonAct.class)
public class MessageErrorAuth extends Hilt_MessageErrorAuth {

    private static final String EXTRA_TEXT = "EXTRA_TEXT";
    private static final String EXTRA_TYPE = "EXTRA_TYPE";

    @Inject
    RouterMediator router;

    /**
     * Builds the intent without starting it, so the caller chooses how to launch it; the enum
     * travels as a Serializable extra.
     */
    public static Intent show(Context context, String text, MessageErrorAuthEnums type) {
        return new Intent(context, MessageErrorAuth.class)
                .putExtra(EXTRA_TEXT, text)
                .putExtra(EXTRA_TYPE, type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no type extra this is null, which matches no branch below and gives the plain OK
        // button.
        MessageErrorAuthEnums type = (MessageErrorAuthEnums) getIntent().getSerializableExtra(EXTRA_TYPE);
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.authorization_failed)
                .setMessage(getIntent().getStringExtra(EXTRA_TEXT))
                .setOnCancelListener(dialog -> finish())
                .setNegativeButton(R.string.menu_exit, (dialog, which) -> {
                    // The result is set before finish, so it is the one delivered to the caller.
                    setResult(RESULT_OK);
                    finish();
                });

        if (type == MessageErrorAuthEnums.WrongVersion) {
            builder.setPositiveButton(R.string.s_update, (dialog, which) -> {
                // Opens the store page for this app's own package name, then leaves the dialog.
                router.openLink(this, "https://play.google.com/store/apps/details?id=" + getPackageName());
                finish();
            });
        } else if (type == MessageErrorAuthEnums.EmptySettings || type == MessageErrorAuthEnums.WrongLoginOrPassword) {
            builder.setPositiveButton(R.string.btn_setting, (dialog, which) -> {
                router.navigateToPreferencesCommon(this);
                finish();
            });
        } else {
            // Any other kind only closes the dialog and sets no result.
            builder.setPositiveButton(R.string.btn_ok, (dialog, which) -> finish());
        }

        setAlertDialog(builder.show());
    }
}
