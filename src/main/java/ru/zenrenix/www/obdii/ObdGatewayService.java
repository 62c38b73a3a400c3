/*
 * Opens a Bluetooth link to the OBD adapter at a given address and puts the adapter through a
 * fixed set-up sequence. Only after that does it start the base class's queue thread, which calls
 * executeJob to run each job over the socket and turn its outcome into a job state. Any failure
 * while starting closes the link through stopService and surfaces as IOException, so a failed
 * start does not leave the queue running.
 */
package ru.zenrenix.www.obdii;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.github.pires.obd.commands.protocol.EchoOffCommand;
import com.github.pires.obd.commands.protocol.LineFeedOffCommand;
import com.github.pires.obd.commands.protocol.ObdResetCommand;
import com.github.pires.obd.commands.protocol.SelectProtocolCommand;
import com.github.pires.obd.commands.protocol.TimeoutCommand;
import com.github.pires.obd.enums.ObdProtocols;
import com.github.pires.obd.exceptions.UnsupportedCommandException;

import java.io.IOException;

import ru.zenrenix.www.Preferences;
import ru.zenrenix.www.bluetooth.BluetoothManager;
import ru.zenrenix.www.utils.Logger;

/**
 * Talks to an ELM327 OBD-II adapter over Bluetooth: resets and sets it up, then runs the queued
 * commands on its socket.
 */
public class ObdGatewayService extends AbstractGatewayService {

    private BluetoothSocket socket;

    @Override
    public void startService(String address) throws IOException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Null or empty addresses are refused here, so getRemoteDevice never sees them and the
        // caller gets IOException like every other start failure.
        if (adapter == null || address == null || address.isEmpty()) {
            throw new IOException("No Bluetooth adapter or OBD address");
        }
        BluetoothDevice device = adapter.getRemoteDevice(address);
        socket = BluetoothManager.connect(device);
        if (!socket.isConnected()) {
            stopService();
            throw new IOException("OBD adapter is not connected");
        }
        try {
            // The set-up commands share the socket's streams and run one after another. A protocol
            // name from Preferences that matches no ObdProtocols constant makes valueOf throw, and
            // the catch below turns that into a failed start.
            new ObdResetCommand().run(socket.getInputStream(), socket.getOutputStream());
            new EchoOffCommand().run(socket.getInputStream(), socket.getOutputStream());
            new LineFeedOffCommand().run(socket.getInputStream(), socket.getOutputStream());
            new TimeoutCommand(62).run(socket.getInputStream(), socket.getOutputStream());
            new SelectProtocolCommand(ObdProtocols.valueOf(Preferences.getOBDProtocol()))
                    .run(socket.getInputStream(), socket.getOutputStream());
        } catch (Exception e) {
            stopService();
            throw new IOException("OBD adapter set-up failed", e);
        }
        // Jobs queued before this point wait in the queue until set-up has succeeded.
        startQueue();
    }

    @Override
    protected void executeJob(ObdCommandJob job) {
        try {
            if (socket != null && socket.isConnected()) {
                job.getCommand().run(socket.getInputStream(), socket.getOutputStream());
                job.setState(ObdCommandJob.ObdCommandJobState.FINISHED);
            } else {
                job.setState(ObdCommandJob.ObdCommandJobState.EXECUTION_ERROR);
            }
        } catch (UnsupportedCommandException e) {
            job.setState(ObdCommandJob.ObdCommandJobState.NOT_SUPPORTED);
        } catch (IOException e) {
            // Only a message containing "Broken pipe" gives BROKEN_PIPE; a null message or any
            // other IOException gives EXECUTION_ERROR.
            job.setState(e.getMessage() != null && e.getMessage().contains("Broken pipe")
                    ? ObdCommandJob.ObdCommandJobState.BROKEN_PIPE
                    : ObdCommandJob.ObdCommandJobState.EXECUTION_ERROR);
        } catch (Exception e) {
            Logger.error(e);
            job.setState(ObdCommandJob.ObdCommandJobState.EXECUTION_ERROR);
        }
    }

    @Override
    public void stopService() {
        // The queue stops before the socket closes, so the queue thread is interrupted and pending
        // jobs are dropped first. Nulling socket makes executeJob report EXECUTION_ERROR and makes
        // a repeated call skip the close.
        stopQueue();
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                Logger.error(e);
            }
            socket = null;
        }
    }
}
