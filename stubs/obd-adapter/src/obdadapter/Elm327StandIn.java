// Stand-in for an ELM327 OBD-II Bluetooth adapter (a device, so no library serves it): it reads the
// commands the app writes to the adapter's serial port and answers as the adapter does, with a
// settable vehicle speed. Tests wire it to a Bluetooth socket's streams.
package obdadapter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public final class Elm327StandIn implements Runnable {

    private final InputStream fromApp;
    private final OutputStream toApp;
    private volatile int speedKmh;

    public Elm327StandIn(InputStream fromApp, OutputStream toApp, int speedKmh) {
        this.fromApp = fromApp;
        this.toApp = toApp;
        this.speedKmh = speedKmh;
    }

    public void setSpeed(int speedKmh) {
        this.speedKmh = speedKmh;
    }

    /** Answers each command line (ended by '\r') until the app closes its side. */
    @Override
    public void run() {
        StringBuilder line = new StringBuilder();
        try {
            int c;
            while ((c = fromApp.read()) != -1) {
                if (c == '\r') {
                    toApp.write((answer(line.toString().replace(" ", "").toUpperCase()) + "\r\r>").getBytes(StandardCharsets.US_ASCII));
                    toApp.flush();
                    line.setLength(0);
                } else {
                    line.append((char) c);
                }
            }
        } catch (IOException ignored) {
            // the app closed the link
        }
    }

    private String answer(String command) {
        if (command.equals("ATZ")) return "ELM327 v1.5";
        if (command.startsWith("AT")) return "OK";
        if (command.equals("010D")) return String.format("41 0D %02X", speedKmh & 0xFF);
        return "NO DATA";
    }
}
