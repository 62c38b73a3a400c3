package ru.zenrenix.www;

import android.os.Handler;
import android.os.Looper;

/**
 * A repeating timer on the main thread: onTick runs once every period (one second unless given)
 * from start() or startNow() until stop(). Starting a running timer starts it over.
 */
public abstract class EverySecTimer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long periodMs;
    private volatile boolean launched = false;
    /** When the timer was last started (System.currentTimeMillis()), for subclasses that count elapsed time. */
    protected long startTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!launched) {
                return;
            }
            // Scheduled before onTick, so a stop() inside onTick cancels the next tick.
            handler.postDelayed(this, periodMs);
            onTick();
        }
    };

    public EverySecTimer() {
        this(1000);
    }

    public EverySecTimer(long periodMs) {
        this.periodMs = periodMs;
    }

    public abstract void onTick();

    /**
     * Called by stop(), while isLaunched() still tells whether the timer was running.
     */
    public void onStop() {
    }

    /**
     * The first tick comes one period after the start.
     */
    public void start() {
        schedule(periodMs);
    }

    /**
     * The first tick comes at once (on the main thread), then one every period.
     */
    public void startNow() {
        schedule(0);
    }

    public void stop() {
        onStop();
        launched = false;
        handler.removeCallbacks(tick);
    }

    public boolean isLaunched() {
        return launched;
    }

    private void schedule(long delayMs) {
        handler.removeCallbacks(tick);
        startTime = System.currentTimeMillis();
        launched = true;
        handler.postDelayed(tick, delayMs);
    }
}
