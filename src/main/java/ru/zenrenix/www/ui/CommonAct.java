/*
 * Base activity for the app's screens. It applies the theme, status bar style, volume stream and
 * keep-screen-on flag from Preferences around super.onCreate. While alive it subscribes to Core's
 * streams for custom toasts, new messages, the next queued order and banned applications, holding
 * them in a CompositeDisposable released in onDestroy. It reports itself to Core as the foreground
 * activity between onResume and onPause, turns certain hardware keys into Core.alarm calls, and
 * dismisses the AlertDialogs registered through setAlertDialog when finish is called.
 */
package ru.zenrenix.www.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

import ru.zenrenix.www.Core;
import ru.zenrenix.www.Orders;
import ru.zenrenix.www.Preferences;
import ru.zenrenix.www.R;
import ru.zenrenix.www.core.domain.LogUtils;
import ru.zenrenix.www.core.presentation.extensions.ActivityExtensionKt;
import ru.zenrenix.www.core.presentation.navigation.RouterMediatorImpl;
import ru.zenrenix.www.misc.Enums;
import ru.zenrenix.www.utils.DialogMsg;
import ru.zenrenix.www.utils.Logger;
import ru.zenrenix.www.view.ImgButton;

public class CommonAct extends AppCompatActivity {

    /**
     * Event time of the last Enter press, kept to detect Enter followed quickly by volume up.
     */
    private long keyDownEnterEventTime = 0;

    private ArrayList<AlertDialog> alertDialogs = null; //лист для хранения алерт-диалогов, открытых из этого активити. Будут закрыты при вызове finish().

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Subclasses may override this to pick another theme; it runs at the very start of onCreate,
     * before any content view is inflated.
     */
    protected void onSetTheme() {
        setTheme(Preferences.getTheme());
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        onSetTheme();
        
        // Light status bar icons need API 23, so older versions keep the default status bar even
        // with the day theme.
        if (Build.VERSION.SDK_INT >= 23) {
            if(Preferences.isDayTheme()) {
                int bit = getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                getWindow().getDecorView().setSystemUiVisibility(bit);
                getWindow().setStatusBarColor(Color.WHITE);
            } 
        }

        // Subscriptions are made on every creation and disposed only in onDestroy, so each living
        // instance of a screen reacts to the emissions.
        initSubscribers();

        super.onCreate(savedInstanceState);

        LogUtils.INSTANCE.debug(getClass().getSimpleName() + ": onCreate");
        
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        if (Preferences.getNoScreenTimeout())
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    protected void setViewVisibility(int resourceId, boolean visible) {
        setViewVisibility(findViewById(resourceId), visible);
    }

    protected void setViewVisibility(View v, boolean visible) {
        if (v != null)
            v.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void setTextInTextView(int resourceIdTV, int resourceId) {
        setTextInTextView(resourceIdTV, getString(resourceId));
    }

    /**
     * Does nothing when the id is missing or the view is not a TextView.
     */
    protected void setTextInTextView(int resourceId, CharSequence text) {
        View view = findViewById(resourceId);
        if (view instanceof TextView)
            ((TextView) view).setText(text);
    }

    public void setAlertDialog(AlertDialog alertDialog) {
        // Null dialogs are ignored and the list is created only on first use, so finish has
        // nothing to dismiss when none were registered.
        if (alertDialog == null) return;

        if (alertDialogs == null) {
            alertDialogs = new ArrayList<>();
        }
        alertDialogs.add(alertDialog);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        Logger.info("CommonAct onStop " + toString());
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The camera key raises an alarm straight away, and whether the key counts as handled is
        // whatever Core.alarm returns.
        if (keyCode == KeyEvent.KEYCODE_CAMERA)
            return Core.alarm(this);

        // Enter followed by volume up within 1000 ms is a second alarm shortcut: with Enter at
        // 5000 ms, volume up at 5800 gives 800 and fires the alarm, while volume up at 6200 gives
        // 1200 and is handled normally.
        if (keyCode == KeyEvent.KEYCODE_ENTER)
            keyDownEnterEventTime = event.getEventTime();
        else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP && event.getEventTime() - keyDownEnterEventTime <= 1000)
            return Core.alarm(this);

        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onPause() {
        Logger.info("CommonAct onPause " + toString());

        super.onPause();

        // Cleared after super.onPause, so Core has no foreground screen from this pause until the
        // next activity's onResume.
        Core.setActivityOnFirstPlane(null);
    }

    @Override
    protected void onResume() {
        Logger.info("CommonAct onResume " + toString());

        super.onResume();

        Core.setActivityOnFirstPlane(this);

        if (Core.needUpdateGoogleService && Preferences.isUseGoogleService()) {
            // The flag is reset before the warning is shown, so it appears once per raise, on
            // whichever screen resumes first.
            Core.needUpdateGoogleService = false;
            showWarningNeedUpdateGoogleService();
        }
    }

    @Override
    public void finish() {
        Logger.info("CommonAct finish " + toString());
        super.finish();
        // Dialogs still showing are closed along with this screen; dialogs that are already
        // dismissed and null entries are skipped.
        if (alertDialogs != null && !alertDialogs.isEmpty()) {
            for (AlertDialog alertDialog : alertDialogs) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        }
    }

    private void showWarningNeedUpdateGoogleService() {

        DialogMsg dialogMsg = new DialogMsg(this);
        dialogMsg.showMessageWithOkAndCancel(
                R.string.warning,
                R.string.warn_need_install_or_update_gms,
                R.string.warn_can_off_use_gs,
                R.string.s_update,
                R.string.btn_setting,
                new DialogMsg.IDialogQuestionListener() {
                    @Override
                    public void onResult(boolean inResult) {
                        if (inResult) {
                            // The confirm button opens the store page for the
                            // com.google.android.gms package; if no app can handle the market:
                            // link, the error is only logged. The other button navigates to the
                            // functional preferences screen.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=com.google.android.gms"));
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Logger.error(e);
                            }
                        } else
                            RouterMediatorImpl.INSTANCE.navigateToPreferencesFunctional(CommonAct.this);
                    }
                });

    }

    /**
     * Проверяет не выгрузилась ли приложение из памяти. Если в памяти всего лишь активити - выгружает его.
     *
     * @return true если выгружает.
     */
    private boolean appUnloadedFromMemory() {
        //проверяем все ли еще активне стартовое activity
        if (Core.getStartActivity() == null) {
            //стартового нет - выходим
            try {
                this.finish();
            } catch (NullPointerException ignore) {
                Logger.error(ignore);
            }

            //Проверим и сервис - тоже умрет? - делаем полный exit.
            if (Core.getTMService() == null) {
                System.exit(0);
            }
            return true;
        }
        return false;
    }

    protected void setBlinkedInImgButton(View view) {
        // Starts a blink with count 10, and only on an ImgButton that is enabled and visible; any
        // other view is left alone.
        if (view instanceof ImgButton)
            if (view.isEnabled() && view.getVisibility() == View.VISIBLE)
                ((ImgButton) view).startBlink(10);
    }

    protected static boolean show(final Context context, final Class<?> classs) {

        // Logs the error and returns false instead of throwing when the target activity cannot be
        // found.
        try {
            Intent intent = new Intent(context, classs);
            context.startActivity(intent);
            return true;
        }
        catch (final ActivityNotFoundException e) {
            Logger.error(e);
            return false;
        }

    }

    @Override
    protected void onDestroy() {
        LogUtils.INSTANCE.debug(getClass().getSimpleName() + ": onDestroy");
        // Disposing here ends all the Core subscriptions, so none of their callbacks reach this
        // activity after it is destroyed.
        compositeDisposable.dispose();
        super.onDestroy();
    }

    private void initSubscribers() {
        compositeDisposable.addAll(
                Core.observeCustomToastMessage()
                        .subscribe(pair -> ActivityExtensionKt.showCustomToastLong(this, pair.first, pair.second)),
                Core.observeNewMessage()
                        .subscribe(pair -> MessageAct.show(this, pair.first, pair.second)),
                Core.observeNextOrderInQueue()
                        .subscribe(nextOrderId -> Orders.showOrderView(this,
                                nextOrderId,
                                Enums.OrderViewActEnum.InQueueOrder,
                                -4,
                                false)
                        ),
                Core.observeBannedApplication()
                        .subscribe(bannedApps -> {
                            // For each listed package, getPackageInfo throws when the package is
                            // not installed; the error is logged and the next package is tried.
                            // The first installed package shows the attention dialog and the loop
                            // stops, so one emission shows at most one dialog.
                            for (String bannedApp : bannedApps) {
                                //поскольку диалог показывается наверно будет только один, проитерируем пока не найдём нужный
                                try {
                                    if(getPackageManager().getPackageInfo(bannedApp, 0) == null) continue;
                                    ActivityExtensionKt.showBannedApplicationListAttention(this, bannedApp);
                                } catch (Exception e) {
                                    Logger.error(e);
                                    // такого приложения нет, проверяем следующее
                                    continue;
                                }
                                break;
                            }
                        })
        );
    }

}
