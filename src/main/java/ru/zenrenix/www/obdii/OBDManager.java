/*
 * Keeps one shared manager that binds to an OBD gateway service, polls it with batches of OBD
 * commands and passes the results and connection statuses to a listener. startLiveData saves the
 * device address and binds either ObdGatewayService or MockObdGatewayService; onServiceConnected
 * registers this object as the progress listener and starts the service. A Handler loop then
 * queues a command batch each period whenever the service queue is empty. Results come back
 * through stateUpdate, which tracks connection health, forwards each job to the listener and
 * caches the latest job per command. The last statuses and cached jobs are replayed to a newly
 * attached listener, and stopLiveData cancels the loop and unbinds.
 */
package ru.zenrenix.www.obdii;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.github.pires.obd.commands.ObdCommand;
import com.github.pires.obd.commands.SpeedCommand;
import com.github.pires.obd.commands.control.DistanceMILOnCommand;
import com.github.pires.obd.commands.control.DtcNumberCommand;
import com.github.pires.obd.commands.control.EquivalentRatioCommand;
import com.github.pires.obd.commands.control.ModuleVoltageCommand;
import com.github.pires.obd.commands.control.TimingAdvanceCommand;
import com.github.pires.obd.commands.control.TroubleCodesCommand;
import com.github.pires.obd.commands.control.VinCommand;
import com.github.pires.obd.commands.engine.LoadCommand;
import com.github.pires.obd.commands.engine.MassAirFlowCommand;
import com.github.pires.obd.commands.engine.OilTempCommand;
import com.github.pires.obd.commands.engine.RPMCommand;
import com.github.pires.obd.commands.engine.RuntimeCommand;
import com.github.pires.obd.commands.engine.ThrottlePositionCommand;
import com.github.pires.obd.commands.fuel.AirFuelRatioCommand;
import com.github.pires.obd.commands.fuel.ConsumptionRateCommand;
import com.github.pires.obd.commands.fuel.FindFuelTypeCommand;
import com.github.pires.obd.commands.fuel.FuelLevelCommand;
import com.github.pires.obd.commands.fuel.WidebandAirFuelRatioCommand;
import com.github.pires.obd.commands.pressure.BarometricPressureCommand;
import com.github.pires.obd.commands.pressure.FuelPressureCommand;
import com.github.pires.obd.commands.pressure.FuelRailPressureCommand;
import com.github.pires.obd.commands.pressure.IntakeManifoldPressureCommand;
import com.github.pires.obd.commands.temperature.AirIntakeTemperatureCommand;
import com.github.pires.obd.commands.temperature.AmbientAirTemperatureCommand;
import com.github.pires.obd.commands.temperature.EngineCoolantTemperatureCommand;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import ru.zenrenix.www.EverySecTimer;
import ru.zenrenix.www.Preferences;
import ru.zenrenix.www.ServerSettings;
import ru.zenrenix.www.core.ResultListener;
import ru.zenrenix.www.utils.Logger;

public class OBDManager implements ObdProgressListener {

    /**
     * Status codes are sent as the type argument of ResultListener.onResult with null data; the
     * Bluetooth group and the OBD group are remembered separately in lastStatusBluetooth and
     * lastStatusOBD.
     */
    public static final int STATUS_BLUETOOTH_CONNECTED = 0;
    public static final int STATUS_BLUETOOTH_ERROR_CONNECTED = 1;
    public static final int STATUS_BLUETOOTH_OK = 2;
    public static final int STATUS_BLUETOOTH_CONNECTING = 3;
    public static final int STATUS_BLUETOOTH_DISABLED = 4;

    public static final int STATUS_OBD_DATA = 10;
    public static final int STATUS_OBD_DISCONNECTED = 11;

    /**
     * Job message types: OBD_JOB and OBD_ERROR carry an ObdCommandJob, while OBD_CLEAR carries
     * null and is sent at the start of each live-data session.
     */
    public static final int OBD_JOB = 20;
    private static final int OBD_ERROR = 22;
    public static final int OBD_CLEAR = 21;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    private static volatile OBDManager instance = null;

    private static final String OBD_ADDRESS_DEVICE = "address_device";

    private Application application;

    /**
     * When true, the next getCommands call adds the long list of one-off commands once and resets
     * the flag; setObdListener sets it again.
     */
    private boolean isNeedGetStaticData = true;

    /**
     * Static so isConnect can read them without an instance.
     */
    private static boolean isServiceBound;
    private static boolean isSuccessConnect;
    private AbstractGatewayService service;

    /**
     * Latest job per command name; the polling loop clears it after queuing each batch, so it
     * holds the current batch's results for replay to a new listener.
     */
    private HashMap<String, ObdCommandJob> commandResult = new HashMap<>();
    private ResultListener obdListener;
    /**
     * Chooses the real service when true and the mock service when false, and decides which
     * Bluetooth statuses are reported.
     */
    private boolean preRequisites = true;

    private ServiceConnection serviceConn = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder binder) {
            isServiceBound = true;
            service = ((AbstractGatewayService.AbstractGatewayServiceBinder) binder).getService();
            service.setUpdateListener(OBDManager.this);
            try {
                // Starts the service with the saved address, or an empty string if none was saved;
                // an IOException reports a connection error and unbinds again.
                service.startService(Preferences.getString(OBD_ADDRESS_DEVICE, ""));
                if (preRequisites)
                    sendStatusBluetooth(STATUS_BLUETOOTH_CONNECTED);
            } catch (IOException ioe) {
                Logger.error("Failure Starting live data");
                sendStatusBluetooth(STATUS_BLUETOOTH_ERROR_CONNECTED);
                doUnbindService();
            }
        }

        public void onServiceDisconnected(ComponentName className) {
            // Only clears the bound flag; the service reference is kept.
            isServiceBound = false;
        }

        @Override
        protected Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
    };

    private OBDManager() {

    }

    /**
     * Reads the volatile field once into a local, and locks only when no instance exists yet.
     */
    public static OBDManager getInstance() {
        OBDManager localInstance = instance;
        if (localInstance == null) {
            synchronized (OBDManager.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new OBDManager();
                }
            }
        }
        return localInstance;
    }

    /**
     * Stops live data on the current instance, then drops it so the next getInstance builds a new
     * one.
     */
    public static void destroy() {
        instance.stopLiveData();
        instance = null;
    }

    private void setAddress(final String address) {
        Preferences.setValue(OBD_ADDRESS_DEVICE, address);
    }

    /**
     * Replays the last OBD and Bluetooth statuses and every cached job so a late listener catches
     * up, and re-arms the one-off commands for the next batch.
     */
    public void setObdListener(ResultListener obdListener) {
        this.obdListener = obdListener;
        isNeedGetStaticData = true;
        if (obdListener != null) {
            sendStatusOBD(lastStatusOBD);
            sendStatusBluetooth(lastStatusBluetooth);

            if (!commandResult.isEmpty())
                for (ObdCommandJob job : commandResult.values()) {
                    sendOBDListener(OBD_JOB, job);
                }
        }
    }

    private static ResultListener speedListener;

    public static void setSpeedListener(ResultListener obdListener) {
        speedListener = obdListener;
    }

    /**
     * With only a speed listener the batch is just SpeedCommand; the first batch after a listener
     * is attached holds RPM, Runtime, Speed and 23 one-off commands (26 in all), later batches 3;
     * with no listeners it is empty.
     */
    private ArrayList<ObdCommand> getCommands() {
        ArrayList<ObdCommand> commands = new ArrayList<>();
        if (obdListener != null) {
            commands.add(new RPMCommand());
            commands.add(new RuntimeCommand());
        }

        if (obdListener != null || speedListener != null) {
            commands.add(new SpeedCommand());
        }

        if (obdListener != null && isNeedGetStaticData) {
            isNeedGetStaticData = false;
            commands.add(new ModuleVoltageCommand());
            commands.add(new EquivalentRatioCommand());
            commands.add(new DistanceMILOnCommand());
            commands.add(new DtcNumberCommand());
            commands.add(new TimingAdvanceCommand());
            commands.add(new TroubleCodesCommand());
            commands.add(new VinCommand());
            commands.add(new LoadCommand());
            commands.add(new MassAirFlowCommand());
            commands.add(new ThrottlePositionCommand());
            commands.add(new FindFuelTypeCommand());
            commands.add(new ConsumptionRateCommand());
            commands.add(new FuelLevelCommand());
            commands.add(new AirFuelRatioCommand());
            commands.add(new WidebandAirFuelRatioCommand());
            commands.add(new OilTempCommand());

            commands.add(new BarometricPressureCommand());
            commands.add(new FuelPressureCommand());
            commands.add(new FuelRailPressureCommand());
            commands.add(new IntakeManifoldPressureCommand());

            commands.add(new AirIntakeTemperatureCommand());
            commands.add(new AmbientAirTemperatureCommand());
            commands.add(new EngineCoolantTemperatureCommand());
        }

        return commands;
    }

    /**
     * True only once the service is bound and a job has finished in a state other than execution
     * error or broken pipe.
     */
    public static boolean isConnect() {
        return isServiceBound && isSuccessConnect;
    }

    /**
     * A broken pipe marks the connection failed and stops live data; any state other than an error
     * marks it successful. An error job with a result is sent as OBD_ERROR and, if it also has
     * formatted text, as OBD_JOB too.
     */
    public void stateUpdate(final ObdCommandJob job) {
        final ObdCommandJob.ObdCommandJobState state = job.getState();

        if (state.equals(ObdCommandJob.ObdCommandJobState.EXECUTION_ERROR)) {
            final String result = job.getCommand().getResult();
            if (result != null) {
                if (isServiceBound) {
                    sendOBDListener(OBD_ERROR, job);
                }
            }
        } else if (state.equals(ObdCommandJob.ObdCommandJobState.BROKEN_PIPE)) {
            isSuccessConnect = false;
            if (isServiceBound)
                stopLiveData();
        } else {
            isSuccessConnect = true;
        }


        // Forwarding needs a non-empty formatted result, so jobs without one are only cached.
        String resObd = job.getCommand().getFormattedResult();
        if (isServiceBound && !TextUtils.isEmpty(resObd)) {
            sendStatusOBD(STATUS_OBD_DATA);
            sendOBDListener(OBD_JOB, job);

            if (job.getCommand() instanceof SpeedCommand) {
                updateSpeed(job);
            }
        }

        // Cached by name even when not forwarded, replacing any earlier job for that command.
        final String cmdName = job.getCommand().getName();
        commandResult.put(cmdName, job);
    }

    private int lastSpeed = 0;
    /**
     * On each tick the timer keeps running only while a speed listener exists and the server
     * setting uses on-board data for the taximeter; otherwise it stops itself, and the next speed
     * reading starts it again.
     */
    private EverySecTimer sendSpeedTimer = new EverySecTimer(15_000) {
        @Override
        public void onTick() {
            if (speedListener != null && ServerSettings.getDistDetermination().isUseOnBoardForTaximeter()) {
                return;
            }
            stop();
        }
    };

    /**
     * Pushes the metric speed to the speed listener with type 0.
     */
    private void updateSpeed(final ObdCommandJob job) {
        if (speedListener != null) {
            SpeedCommand command = (SpeedCommand) job.getCommand();
            lastSpeed = command.getMetricSpeed();
            speedListener.onResult(0, lastSpeed);
            if (!sendSpeedTimer.isLaunched())
                sendSpeedTimer.start();
        }
    }

    /**
     * Binds only when not already bound and an Application is set; isSuccessConnect is reset so
     * isConnect stays false until a job succeeds.
     */
    private void doBindService() {
        if (!isServiceBound && application != null) {
            if (preRequisites) {
                sendStatusBluetooth(STATUS_BLUETOOTH_CONNECTING);

                isSuccessConnect = false;
                Intent serviceIntent = new Intent(application, ObdGatewayService.class);
                application.bindService(serviceIntent, serviceConn, Service.BIND_AUTO_CREATE);
            } else {
                sendStatusBluetooth(STATUS_BLUETOOTH_DISABLED);

                isSuccessConnect = false;
                Intent serviceIntent = new Intent(application, MockObdGatewayService.class);
                application.bindService(serviceIntent, serviceConn, Service.BIND_AUTO_CREATE);
            }
        }

    }

    /**
     * Stops the service if it is running, then unbinds and reports OBD disconnected; does nothing
     * when not bound.
     */
    private void doUnbindService() {
        if (isServiceBound) {
            if (service.isRunning()) {
                service.stopService();
                if (preRequisites)
                    sendStatusBluetooth(STATUS_BLUETOOTH_OK);
            }
            if (application != null)
                application.unbindService(serviceConn);
            isServiceBound = false;
            sendStatusOBD(STATUS_OBD_DISCONNECTED);
        }
    }

    public void startLiveData(Application context, final String address) {
        setAddress(address);
        startLiveData(context);
    }

    /**
     * Order: tell the listener to clear, bind, then restart the polling loop. Removing the
     * callback from the old Handler first keeps two loops from running, and the new Handler uses
     * the calling thread's Looper.
     */
    private void startLiveData(Application context) {
        isSuccessConnect = false;
        application = context;

        sendOBDListener(OBD_CLEAR, null);

        doBindService();

        if (queueHandler != null)
            queueHandler.removeCallbacks(mQueueCommands);
        queueHandler = new Handler();
        queueHandler.post(mQueueCommands);
    }

    /**
     * Cancels the polling loop before unbinding so no batch is queued to a stopping service.
     */
    public void stopLiveData() {
        if (queueHandler != null)
            queueHandler.removeCallbacks(mQueueCommands);
        doUnbindService();
    }

    private Handler queueHandler;

    /**
     * Wraps each command from getCommands in a new job on the bound service's queue.
     */
    private void queueCommands() {
        if (isServiceBound) {
            for (ObdCommand Command : getCommands()) {
                service.queueJob(new ObdCommandJob(Command));
            }
        }
    }

    /**
     * Queues a new batch only when the service is running and its queue has drained, so batches
     * never pile up; it reschedules itself every time with the server's update period, whether or
     * not it queued.
     */
    private final Runnable mQueueCommands = new Runnable() {
        public void run() {
            if (service != null && service.isRunning() && service.queueEmpty()) {
                queueCommands();
                commandResult.clear();
            }
            queueHandler.postDelayed(mQueueCommands, ServerSettings.getObdiiUpdatePeriod());
        }
    };

    /**
     * Initial values replayed to a listener attached before any session has started.
     */
    private int lastStatusOBD = STATUS_OBD_DISCONNECTED;
    private int lastStatusBluetooth = STATUS_BLUETOOTH_DISABLED;

    private void sendStatusOBD(final int status) {
        lastStatusOBD = status;
        sendOBDListener(status, null);
    }

    private void sendStatusBluetooth(final int status) {
        lastStatusBluetooth = status;
        sendOBDListener(status, null);
    }

    /**
     * Drops messages silently while no listener is attached.
     */
    private void sendOBDListener(final int type, final Object data) {
        if (obdListener != null) {
            obdListener.onResult(type, data);
        }
    }

}
