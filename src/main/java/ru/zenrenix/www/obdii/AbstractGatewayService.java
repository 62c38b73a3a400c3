package ru.zenrenix.www.obdii;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

import ru.zenrenix.www.utils.Logger;

/**
 * A bound service that runs queued OBD commands one after another on its own thread and reports
 * each to the listener on the main thread. Subclasses open and close the link to the adapter.
 */
public abstract class AbstractGatewayService extends Service {

    private final IBinder binder = new AbstractGatewayServiceBinder();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LinkedBlockingQueue<ObdCommandJob> jobsQueue = new LinkedBlockingQueue<>();
    private long queueCounter = 0;
    private Thread queueThread;
    protected ObdProgressListener listener;
    protected boolean isRunning = false;

    public class AbstractGatewayServiceBinder extends Binder {
        public AbstractGatewayService getService() {
            return AbstractGatewayService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        stopService();
        super.onDestroy();
    }

    public void setUpdateListener(ObdProgressListener listener) {
        this.listener = listener;
    }

    public boolean isRunning() {
        return isRunning;
    }

    public boolean queueEmpty() {
        return jobsQueue.isEmpty();
    }

    public void queueJob(ObdCommandJob job) {
        queueCounter++;
        job.setId(queueCounter);
        try {
            jobsQueue.put(job);
        } catch (InterruptedException e) {
            job.setState(ObdCommandJob.ObdCommandJobState.QUEUE_ERROR);
            Logger.error(e);
        }
    }

    /** Starts running the queue; called by startService once the adapter is ready. */
    protected void startQueue() {
        isRunning = true;
        queueThread = new Thread(() -> {
            while (isRunning && !Thread.currentThread().isInterrupted()) {
                try {
                    ObdCommandJob job = jobsQueue.take();
                    job.setState(ObdCommandJob.ObdCommandJobState.RUNNING);
                    executeJob(job);
                    stateUpdate(job);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }, "obd-queue");
        queueThread.start();
    }

    /** Stops running the queue and drops the jobs left in it. */
    protected void stopQueue() {
        isRunning = false;
        jobsQueue.clear();
        if (queueThread != null) {
            queueThread.interrupt();
            queueThread = null;
        }
    }

    private void stateUpdate(final ObdCommandJob job) {
        final ObdProgressListener current = listener;
        if (current != null) {
            mainHandler.post(() -> current.stateUpdate(job));
        }
    }

    /** Runs the job's command against the adapter and sets the job's state. */
    protected abstract void executeJob(ObdCommandJob job);

    /** Connects to the adapter with this Bluetooth address and starts the queue. */
    public abstract void startService(String address) throws IOException;

    public abstract void stopService();
}
