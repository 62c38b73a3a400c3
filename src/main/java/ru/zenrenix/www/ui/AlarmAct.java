/*
 * Counts down from six before raising an alarm over the network, and lets the user send it at once
 * or call it off. The static alarm method opens this screen, resets the shared counter and starts
 * one timer that is reused across calls. Each tick lowers the counter and refreshes whichever
 * instance registered itself in the static alarmAct field. At zero the tick sends the alarm, plays
 * the alarm sound, logs an "on_alarm" event and closes the screen. The buttons stop that same
 * static timer, so the countdown state lives in static fields rather than in the instance.
 */
package ru.zenrenix.www.ui;

import dagger.hilt.android.AndroidEntryPoint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import javax.inject.Inject;

import ru.zenrenix.www.EverySecTimer;
import ru.zenrenix.www.Network.Network;
import ru.zenrenix.www.R;
import ru.zenrenix.www.core.data.analytics.AnalyticsProvider;
import ru.zenrenix.www.core.data.analytics.EventModel;
import ru.zenrenix.www.core.presentation.media.MediaWrapper;
import ru.zenrenix.www.core.presentation.media.soundeventprovider.SoundEvent;

@AndroidEntryPoint(CommonAct.class)
public class AlarmAct extends Hilt_AlarmAct {

    @Inject
    MediaWrapper mediaWrapper;

    @Inject
    AnalyticsProvider analyticsProvider;
    
	private static AlarmAct alarmAct;

	public static void setAlarmAct(AlarmAct alarmAct_) { alarmAct = alarmAct_; }

	private static EverySecTimer alarmTimer;
	private static int alarmCounter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm);

		getWindow().setBackgroundDrawable(new ColorDrawable(0));

		// Registers this instance so timer ticks can redraw the counter and close the screen;
		// onPause clears it again, but only when the screen is finishing.
		setAlarmAct(this);
		
		update();
		
		findViewById(R.id.declareBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stopAlarmCounter();
				Network.getInstance().sendAlarm();
                mediaWrapper.playSoundEvent(SoundEvent.ALARM, false);
                analyticsProvider.sendEvent(new EventModel("on_alarm", null));
				finish();
			}
		});

		findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stopAlarmCounter();
				finish();
			}
		});

		findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stopAlarmCounter();
				finish();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (isFinishing())
			setAlarmAct(null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is swallowed, so only the buttons or the count reaching zero can end the countdown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void update() {

		String alarmCounterS = "" + alarmCounter;

		TextView alarmTimeTV = (TextView) findViewById(R.id.timerText);
		alarmTimeTV.setText(alarmCounterS);

	}

	@Override
	protected void onStop() {
		Handler handler = new Handler(Looper.getMainLooper());

		// Stops the alarm sound three seconds later rather than at once, so the sound started by
		// the declare button is not cut off as the screen closes.
		handler.postDelayed(() ->{
            mediaWrapper.stopSoundEvent(SoundEvent.ALARM);
		}, 3000);
		super.onStop();
	}

	public static void stopAlarmCounter() {
		if (alarmTimer != null)
			alarmTimer.stop();
	}

	public static void alarm(Context context) {

		if (context != null) {
			Intent intent = new Intent(context, AlarmAct.class);
			context.startActivity(intent);
		}

		// Every call restarts the count at 6: ticks show 5, 4, 3, 2 and 1, and the sixth tick
		// brings it to 0 and fires the alarm.
		alarmCounter = 6;

		if (alarmTimer == null) {
			alarmTimer = new EverySecTimer() {
				@Override
				public void onTick() {
					alarmCounter--;
					if (alarmCounter > 0) {
						if (alarmAct != null)
							alarmAct.update();
						return;
					}
					Network.getInstance().sendAlarm();
					// With no registered screen the network alarm is still sent, but no sound is
					// played, no analytics event is sent and nothing is finished.
					if (alarmAct != null) {
						alarmAct.mediaWrapper.playSoundEvent(SoundEvent.ALARM, false);
						alarmAct.analyticsProvider.sendEvent(new EventModel("on_alarm", null));
						alarmAct.finish();
					}
					stop();
				}
			};
		}

		alarmTimer.start();

	}

}
