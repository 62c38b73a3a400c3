/*
 * Lets the user edit the ATOL settings JSON. show opens the screen with the stored or given
 * string, and onCreate parses it into one JSONObject. save writes the two operator fields back
 * into that same object, then stores it whole and closes the screen.
 */
package ru.zenrenix.www.printer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import org.json.JSONException;
import org.json.JSONObject;

import ru.zenrenix.www.R;
import ru.zenrenix.www.utils.Logger;

/**
 * The ATOL register's settings: the cashier's name and INN that open each fiscal receipt, kept in the
 * driver's settings (PrinterAtol.getSettings / setSettings).
 */
public class AtolSettingsActivity extends Activity {

    private static final String EXTRA_SETTINGS = "ATOL_SETTINGS";

    public static void show(Context context) {
        show(context, PrinterAtol.getSettings(context));
    }

    public static void show(Context context, String settings) {
        Intent intent = new Intent(context, AtolSettingsActivity.class).putExtra(EXTRA_SETTINGS, settings);
        // Starting an activity from a non-Activity context needs the new task flag.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private JSONObject settings;
    private EditText editLogin;
    private EditText editInn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_atol_settings);
        setTitle(R.string.pref_title_printer_atol_settings);
        editLogin = findViewById(R.id.edit_operator_login);
        editInn = findViewById(R.id.edit_operator_inn);
        try {
            String extra = getIntent().getStringExtra(EXTRA_SETTINGS);
            // The extra takes precedence over the stored settings. Text that fails to parse is
            // logged and replaced by an empty object, so the fields start blank and save stores
            // only the two operator keys.
            settings = new JSONObject(extra != null ? extra : PrinterAtol.getSettings(this));
        } catch (JSONException e) {
            Logger.error(e);
            settings = new JSONObject();
        }
        editLogin.setText(settings.optString("OperatorLogin"));
        editInn.setText(settings.optString("OperatorINN"));
        findViewById(R.id.button_save).setOnClickListener(v -> save());
    }

    private void save() {
        try {
            // Other keys read from the settings stay as they were; only these two are replaced,
            // trimmed.
            settings.put("OperatorLogin", editLogin.getText().toString().trim());
            settings.put("OperatorINN", editInn.getText().toString().trim());
            PrinterAtol.setSettings(this, settings.toString());
        } catch (JSONException e) {
            Logger.error(e);
        }
        // Closes even when storing failed.
        finish();
    }
}
