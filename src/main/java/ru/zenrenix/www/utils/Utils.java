/*
 * Static helpers with no state of their own. They read big-endian fields from byte arrays, parse
 * numbers and flags leniently, and format sums, durations, dates and distances. They also hold two
 * distance formulas, a point-in-polygon test, XML escaping, stream reading, file saving and
 * loading in private storage, hashing and button colouring. The parsers never throw and return the
 * caller's default instead. The two distance methods differ in units: segmentLength returns
 * kilometres and accurateCalcSegmentLength metres.
 */
package ru.zenrenix.www.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import ru.zenrenix.www.Core;
import ru.zenrenix.www.misc.Enums;
import ru.zenrenix.www.misc.TMDriverClasses;

/**
 * Helpers of the app. The byte conversions read the server's messages: numbers are big-endian
 * (network byte order), as Network writes them. Times are unix seconds.
 */
public class Utils {

    private static final double EARTH_RADIUS_KM = 6371.0;

    /**
     * Reads the byte as unsigned: (byte) 0xF0, which Java holds as -16, gives 240.
     */
    public static int ByteToInt(byte b) {
        return b & 0xFF;
    }

    /**
     * ByteBuffer reads big-endian by default and wrap starts at offset, so bytes 00 00 01 00 from
     * offset give 256; fewer than four bytes after offset throw IndexOutOfBoundsException. The
     * short, float and double readers below work the same way with 2, 4 and 8 bytes.
     */
    public static int ByteaToInt(byte[] buffer, int offset) {
        return ByteBuffer.wrap(buffer, offset, 4).getInt();
    }

    public static short ByteaToShort(byte[] buffer, int offset) {
        return ByteBuffer.wrap(buffer, offset, 2).getShort();
    }

    public static float ByteaToFloat(byte[] buffer, int offset) {
        return ByteBuffer.wrap(buffer, offset, 4).getFloat();
    }

    public static double ByteaToDouble(byte[] buffer, int offset) {
        return ByteBuffer.wrap(buffer, offset, 8).getDouble();
    }

    public static String ByteaToString(byte[] buffer, int offset, int length, String charsetName) {
        return new String(buffer, offset, length, Charset.forName(charsetName));
    }

    public static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static int str2Int(String s, int def) {
        // A null s throws inside the try and is caught like bad text, so null, "" and "12a" all
        // give def, while " 42 " gives 42.
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static float str2Float(String s, float def) {
        try {
            // A comma is accepted as the decimal separator: "2,5" parses as 2.5.
            return Float.parseFloat(s.trim().replace(',', '.'));
        } catch (Exception e) {
            return def;
        }
    }

    public static double str2Double(String s, double def) {
        try {
            return Double.parseDouble(s.trim().replace(',', '.'));
        } catch (Exception e) {
            return def;
        }
    }

    /** "1" and "true" (any case) are true, "0" and "false" false, anything else gives def. */
    public static boolean str2Bool(String s, boolean def) {
        if (s == null) return def;
        String v = s.trim();
        if (v.equals("1") || v.equalsIgnoreCase("true")) return true;
        if (v.equals("0") || v.equalsIgnoreCase("false")) return false;
        return def;
    }

    public static int bool2Int(boolean b) {
        return b ? 1 : 0;
    }

    /** A sum for the driver: no fraction when whole, else two digits; zero gives "". */
    public static String amnt2Str(float amount) {
        // The comparison is exact, so only a true zero gives ""; a tiny sum such as 0.001 rounds
        // to 0 and formats as "0".
        if (amount == 0) return "";
        return convertFloatToString(amount);
    }

    public static String convertFloatToString(float value) {
        float rounded = RoundSumm(value, 2);
        // Whole once rounded to cents: 12.0 gives "12", 2.5 gives "2.50", and 3.999 rounds to 4.0
        // and gives "4".
        if (rounded == (long) rounded) {
            return String.valueOf((long) rounded);
        }
        return String.format(Locale.US, "%.2f", rounded);
    }

    public static String flt2Str(float value, int fracLen) {
        // A negative fracLen is clamped to 0 digits, so the format string stays valid.
        return String.format(Locale.US, "%." + Math.max(fracLen, 0) + "f", value);
    }

    public static float RoundSumm(float sum, int digits) {
        double scale = Math.pow(10, digits);
        // Math.round rounds halves up and returns a long, so 1.25 with 1 digit becomes round(12.5)
        // = 13, then 13 / 10 = 1.3.
        return (float) (Math.round(sum * scale) / scale);
    }

    /** Counters over 99 show as "99+". */
    public static String getBigCounterStr(String count) {
        // Text that is not a number counts as 0 and is returned unchanged; "150" gives "99+" and
        // "7" stays "7".
        return str2Int(count, 0) > 99 ? "99+" : count;
    }

    /** Seconds as H:MM:SS. */
    public static String sec2String(long sec) {
        // Negative input is clamped to zero; 3725 gives "1:02:05", and hours are not limited to
        // two digits.
        long s = Math.max(sec, 0);
        return String.format(Locale.US, "%d:%02d:%02d", s / 3600, (s % 3600) / 60, s % 60);
    }

    public static Date unixTime2Date(int unixTime) {
        // The long literal makes the product 64-bit; in int, unixTime * 1000 would overflow for
        // any time more than about 24.8 days after the epoch.
        return new Date(unixTime * 1000L);
    }

    public static int date2UnixTime(Date date) {
        // Milliseconds are truncated, and the cast keeps the result an int like the app's other
        // unix times.
        return (int) (date.getTime() / 1000L);
    }

    /** The device's time zone offset from UTC now, in ms. */
    public static long getTimeZoneOffset() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis());
    }

    /** The server's current unix time (the device clock corrected by the server's delta). */
    public static int getCurrentServerTimeWithDelta() {
        return (int) (Core.getServerCurrentTimeMillis() / 1000L);
    }

    public static String unixDateTime2Text(Context context, Date date) {
        return DateFormat.getDateFormat(context).format(date) + " " + time2Text(context, date);
    }

    public static String unixDateTime2Text(Context context, int unixTime) {
        return unixDateTime2Text(context, unixTime2Date(unixTime));
    }

    /** timeZone: hours from the server's zone, shown after the time as "(+2)" when not zero. */
    public static String unixDateTime2Text(Context context, int unixTime, int timeZone) {
        String text = unixDateTime2Text(context, unixTime);
        // Zero adds no suffix; 2 gives " (+2)" and -3 gives " (-3)", the minus sign coming from
        // the number itself.
        if (timeZone == 0) return text;
        return text + (timeZone > 0 ? " (+" : " (") + timeZone + ")";
    }

    public static String unixDate2Text(Context context, int unixTime) {
        return DateFormat.getDateFormat(context).format(unixTime2Date(unixTime));
    }

    public static String time2Text(Context context, Date date) {
        return DateFormat.getTimeFormat(context).format(date);
    }

    public static double km2Mile(double km) {
        return km * 0.621371;
    }

    public static double km2Feet(double km) {
        return km * 3280.84;
    }

    /** Distance in km between two points, on a flat projection (good for short segments). */
    public static double segmentLength(double lon1, double lat1, double lon2, double lat2) {
        // The longitude difference is shrunk by the cosine of the mean latitude, so at latitude 60
        // one degree east counts as half a degree north; the result is in km.
        double x = Math.toRadians(lon2 - lon1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
        double y = Math.toRadians(lat2 - lat1);
        return Math.sqrt(x * x + y * y) * EARTH_RADIUS_KM;
    }

    /** Distance in metres between two points along the great circle (haversine). */
    public static double accurateCalcSegmentLength(double lon1, double lat1, double lon2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // Multiplying the radius by 1000 makes the result metres, unlike segmentLength, which
        // returns km.
        return 2 * EARTH_RADIUS_KM * 1000 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Ray casting: whether the point lies inside the polygon of the points. */
    public static boolean isPointInPolygon(ArrayList<TMDriverClasses.MapPoint> polygon, double lat, double lon) {
        boolean inside = false;
        // j trails i by one and starts at the last vertex, so every edge is tested, including the
        // closing edge from the last point back to the first; an empty polygon gives false.
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            TMDriverClasses.MapPoint a = polygon.get(i);
            TMDriverClasses.MapPoint b = polygon.get(j);
            // The first test keeps only edges that cross the point's latitude, which also rules
            // out horizontal edges and so a division by zero. Each crossing east of the point
            // flips the result, and an odd count means inside.
            if ((a.lat > lat) != (b.lat > lat)
                    && lon < (b.lon - a.lon) * (lat - a.lat) / (b.lat - a.lat) + a.lon) {
                inside = !inside;
            }
        }
        return inside;
    }

    /** Distances ("1", "2.5", "10" km) in ascending order. */
    public static ArrayList<String> sortDistance(ArrayList<String> values) {
        // Sorts a copy, leaving the caller's list untouched; text that is not a number sorts as 0,
        // and equal values keep their order.
        ArrayList<String> sorted = new ArrayList<>(values);
        Collections.sort(sorted, (a, b) -> Float.compare(str2Float(a, 0f), str2Float(b, 0f)));
        return sorted;
    }

    /** Escapes the characters XML reserves. */
    public static String textToXml(String text) {
        // Null gives "". The ampersand is replaced first, because replacing it later would turn
        // the "&" of "&lt;" into "&amp;lt;".
        if (text == null) return "";
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    public static String convertStreamToString(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Reads until the end of the stream; the stream is left open for the caller.
        while ((n = is.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        // Decoding once at the end keeps multi-byte UTF-8 characters whole even when they span two
        // 4096-byte reads.
        return out.toString("UTF-8");
    }

    /** Each char XOR-ed with the key's chars in turn; an empty key leaves the text as it is. */
    public static String XorString(String text, String key) {
        if (key == null || key.isEmpty()) return text;
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // The key repeats over the text, so char i uses key char i % key length. XOR-ing twice
            // with the same key gives the text back; a null text throws.
            chars[i] = (char) (chars[i] ^ key.charAt(i % key.length()));
        }
        return new String(chars);
    }

    /** Writes a data file of the app the way the readers take it back (XorString, then read). */
    public static void saveDatFile(Context context, String fileName, CharSequence content) throws IOException {
        try (OutputStreamWriter writer = new OutputStreamWriter(
                context.openFileOutput(fileName, Context.MODE_PRIVATE), StandardCharsets.UTF_8)) {
            writer.write(XorString(content.toString(), ""));
        }
    }

    public static void saveFileBySerializable(String fileName, Object object) {
        try (ObjectOutputStream out = new ObjectOutputStream(
                Core.getApplication().openFileOutput(fileName, Context.MODE_PRIVATE))) {
            // MODE_PRIVATE replaces any earlier file of that name, and the object and everything
            // it references must be Serializable.
            out.writeObject(object);
        } catch (IOException e) {
            // Failures are only logged, so the caller cannot tell that the object was not saved.
            Logger.error(e);
        }
    }

    /** The object saved under the name, or null when there is none or it cannot be read. */
    public static Object loadFileBySerializable(String fileName) {
        try (InputStream file = Core.getApplication().openFileInput(fileName);
             ObjectInputStream in = new ObjectInputStream(file)) {
            return in.readObject();
        } catch (Exception e) {
            // Any failure lands here, whether a missing file, a damaged stream or an unknown
            // class.
            Logger.warning("Not found storage: " + fileName);
            return null;
        }
    }

    public static int hashString(String value) {
        return value.hashCode();
    }

    public static String getMD5Hash(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            // Signum 1 reads the digest as a non-negative number, and %032x pads leading zeros, so
            // the hex is always 32 characters long.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String[] arrayListObjectToMassiv(List<?> list) {
        String[] result = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            // String.valueOf turns a null element into "null" instead of throwing.
            result[i] = String.valueOf(list.get(i));
        }
        return result;
    }

    public static void setButtonColor(View button, Enums.ButtonColorEnum color) {
        // A null color throws; any value not listed below paints the button gray.
        switch (color) {
            case green:
                button.setBackgroundColor(Color.rgb(0x4C, 0xAF, 0x50));
                break;
            case yellow:
                button.setBackgroundColor(Color.rgb(0xFF, 0xC1, 0x07));
                break;
            case blue:
                button.setBackgroundColor(Color.rgb(0x21, 0x96, 0xF3));
                break;
            case red:
                button.setBackgroundColor(Color.rgb(0xF4, 0x43, 0x36));
                break;
            default:
                button.setBackgroundColor(Color.GRAY);
                break;
        }
    }
}
