package ru.zenrenix.www.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicReference;

import ru.zenrenix.www.Preferences;
import ru.zenrenix.www.RouteManager;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterRoutePoint;

/**
 * The address at a point of the trip, asked of the geocoder (its stand-in, stubs/geocoder, run on
 * this machine) when the taxi server does not lay routes.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressLookupTest {

    private Process geocoder;

    @Before
    public void startGeocoder() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        geocoder = new ProcessBuilder("python3", new File("stubs/geocoder/geocoder.py").getAbsolutePath(),
                String.valueOf(port)).inheritIO().start();
        for (int i = 0; i < 100; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                break;
            } catch (Exception notYet) {
                Thread.sleep(50);
            }
        }
        Preferences.setValue(HTTPSender.PREF_GEOCODER_ADDRESS, "http://127.0.0.1:" + port);
    }

    @After
    public void stopGeocoder() {
        geocoder.destroy();
    }

    @Test
    public void nearestAddressOfThePoint() throws Exception {
        assertEquals("проспект Мира 10, Москва", lookUp(55.7801, 37.6335));
    }

    @Test
    public void noAddressWhenTheGeocoderIsNotSet() throws Exception {
        Preferences.setValue(HTTPSender.PREF_GEOCODER_ADDRESS, "");
        assertEquals("", lookUp(55.7801, 37.6335));
    }

    private String lookUp(double lat, double lon) throws InterruptedException {
        AtomicReference<String> address = new AtomicReference<>();
        RouteManager.getInstance().findNearestAddress(ApplicationProvider.getApplicationContext(),
                new TaximeterRoutePoint(lat, lon, 0L), address::set);
        for (int i = 0; i < 200 && address.get() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return address.get();
    }
}
