package ru.zenrenix.www;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;

import ru.zenrenix.www.Storage.Tariff.Tariff;
import ru.zenrenix.www.Storage.Tariff.TariffStorage;
import ru.zenrenix.www.misc.TMDriverClasses;

/**
 * The shift tariff: the shift's script (run by ScriptManager/ScriptVM through
 * TariffShiftExtReadWriter) picks the tariff that TariffStorage then names.
 */
@RunWith(RobolectricTestRunner.class)
public class TariffShiftScriptTest {

    // opcodes of ScriptVM
    private static final byte STOP = 0, ADD = 4, MUL = 8, DIV = 10, PUSH = 19, RET = 47, WRI = 54;

    @Before
    public void setUp() {
        TariffStorage.setTariffs(new ArrayList<>(Arrays.asList(tariff(3, "Свой"), tariff(7, "Ночной"))), 1);
        TariffStorage.setMyTariffId(3);
        TariffStorage.setMyTariffShiftId(1);
    }

    @Test
    public void shiftScriptComputesAndSelectsTheTariff() {
        // TariffId := 2 * 3 + 1
        setShiftScript(push(1), push(0), push(2), push(3), op(MUL), push(1), op(ADD), op(WRI), op(RET));

        assertEquals("Ночной", TariffStorage.getTariffName(0, 0, "-"));
    }

    @Test
    public void divisionByZeroStopsTheScriptAndTheOwnTariffStays() {
        // TariffId := 7 / 0
        setShiftScript(push(1), push(0), push(7), push(0), op(DIV), op(WRI), op(RET));

        assertEquals("Свой", TariffStorage.getTariffName(0, 0, "-"));
        assertEquals("Деление на ноль", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scriptOfAnotherVersionIsNotRun() {
        byte[] exec = exec(push(1), push(0), push(7), op(WRI), op(RET));
        ByteBuffer.wrap(exec).putInt(0, 2);
        setShifts(exec);

        assertEquals("Свой", TariffStorage.getTariffName(0, 0, "-"));
        assertEquals("Версия скрипта тарифа не поддерживается", ShadowToast.getTextOfLatestToast());
    }

    private static Tariff tariff(int id, String name) {
        Tariff t = new Tariff();
        t.id = id;
        t.name = name;
        t.exec = new byte[0];
        return t;
    }

    private void setShiftScript(byte[]... code) {
        setShifts(exec(code));
    }

    private static void setShifts(byte[] exec) {
        TMDriverClasses.TariffShift shift = new TMDriverClasses.TariffShift();
        shift.id = 1;
        shift.exec = exec;
        TariffShifts.setShifts(new ArrayList<>(Arrays.asList(shift)), 1);
    }

    private static byte[] op(byte code) {
        return new byte[]{code};
    }

    /** PUSH with its little-endian operand. */
    private static byte[] push(int value) {
        return new byte[]{PUSH, (byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    /** A version 1 exec: the code as procedure SelectTariff at 1 (0 holds STOP), strings "" and "TariffId". */
    private static byte[] exec(byte[]... code) {
        Charset cp1251 = Charset.forName("Cp1251");
        ByteArrayOutputStream program = new ByteArrayOutputStream();
        program.write(STOP);
        for (byte[] c : code) program.write(c, 0, c.length);
        program.write(STOP);

        ByteArrayOutputStream strings = new ByteArrayOutputStream();
        for (String s : new String[]{"", "TariffId"}) {
            byte[] b = s.getBytes(cp1251);
            writeInt(strings, b.length);
            strings.write(b, 0, b.length);
        }
        ByteArrayOutputStream export = new ByteArrayOutputStream();
        byte[] name = "SelectTariff".getBytes(cp1251);
        writeInt(export, 1);
        writeInt(export, name.length);
        export.write(name, 0, name.length);

        ByteArrayOutputStream exec = new ByteArrayOutputStream();
        writeInt(exec, 1);
        section(exec, "program ", program.toByteArray());
        section(exec, "strings ", strings.toByteArray());
        section(exec, "export  ", export.toByteArray());
        return exec.toByteArray();
    }

    private static void section(ByteArrayOutputStream out, String name, byte[] payload) {
        out.write(name.getBytes(), 0, 8);
        writeInt(out, payload.length);
        out.write(payload, 0, payload.length);
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        byte[] b = ByteBuffer.allocate(4).putInt(value).array();
        out.write(b, 0, 4);
    }
}
