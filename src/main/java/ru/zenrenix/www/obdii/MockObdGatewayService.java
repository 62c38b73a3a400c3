package ru.zenrenix.www.obdii;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Random;

/**
 * Runs the queued OBD commands without an adapter, for when Bluetooth is off: each command reads
 * a made-up reply of the form the adapter sends ("41 0D 28" is a speed of 40 km/h).
 */
public class MockObdGatewayService extends AbstractGatewayService {

    private final Random random = new Random();

    @Override
    public void startService(String address) {
        startQueue();
    }

    @Override
    protected void executeJob(ObdCommandJob job) {
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        InputStream replies = new InputStream() {
            private ByteArrayInputStream reply;

            @Override
            public int read() {
                if (reply == null) {
                    reply = new ByteArrayInputStream(replyTo(sent.toString().replace(" ", "").trim()).getBytes());
                }
                return reply.read();
            }
        };
        try {
            job.getCommand().run(replies, sent);
            job.setState(ObdCommandJob.ObdCommandJobState.FINISHED);
        } catch (Exception e) {
            job.setState(ObdCommandJob.ObdCommandJobState.NOT_SUPPORTED);
        }
    }

    private String replyTo(String command) {
        return command.length() >= 4
                ? String.format("4%s %s %02X>", command.substring(1, 2), command.substring(2, 4), random.nextInt(120))
                : "OK>";
    }

    @Override
    public void stopService() {
        stopQueue();
    }
}
