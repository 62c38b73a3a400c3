/*
 * Keeps the versioned list of tariff shifts, saves it to the private file tariffShifts.dat with
 * the version in Preferences, and runs a shift's script to pick a tariff. setShifts replaces the
 * list and saves it, load restores it, and loadShiftAndRun runs the SelectTariff entry with
 * TariffShiftExtReadWriter answering the script's reads. That reader takes order data from
 * orderForSelectTariff whenever it is set.
 */
package ru.zenrenix.www;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import ru.zenrenix.www.misc.TMDriverClasses;
import ru.zenrenix.www.script.ScriptManager;
import ru.zenrenix.www.utils.Logger;

public class TariffShifts {
    private static ArrayList<TMDriverClasses.TariffShift> shiftsList = new ArrayList<TMDriverClasses.TariffShift>();
    /**
     * The order a tariff is being chosen for; while it is null, the script reader falls back to
     * the current taximeter order.
     */
    public static OrderListItem orderForSelectTariff = null;

    public static int getVersion() {
        return version;
    }

    private static int version = 0;

    public static void setShifts(ArrayList<TMDriverClasses.TariffShift> shifts, int version_) {
        // Elements are copied into the held list, so later changes to the caller's list do not
        // reach it.
        shiftsList.clear();
        for (TMDriverClasses.TariffShift tariffShift : shifts)
            shiftsList.add(tariffShift);
        TariffShifts.version = version_;
        save();
    }

    public static void clearShifts() {
        // Clearing is not saved: the file and the stored version keep the old list until the next
        // setShifts.
        version = -1;
        shiftsList.clear();
    }

    private static void save() {
        try {
            ObjectOutputStream stream = new ObjectOutputStream(Core.getApplication().
                    openFileOutput("tariffShifts.dat", Context.MODE_PRIVATE));
            try {
                stream.writeObject(new TMDriverClasses.PreservingClassTariffShifts(shiftsList));
                stream.flush();
                // The version is stored only after the list is written and flushed, so a failed
                // write leaves the stored version unchanged.
                Preferences.setValue("versionShiftsList", version);
            } finally {
                stream.close();
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public static void load() {
        try {
            FileInputStream fileStream = Core.getApplication().openFileInput("tariffShifts.dat");
            ObjectInputStream stream;
            try {
                stream = new ObjectInputStream(fileStream);
            } catch (Exception e) {
                // If the stream header can't be read, the wrapper does not exist yet, so the file
                // stream is closed here before rethrowing.
                fileStream.close();
                throw e;
            }
            try {
                TMDriverClasses.PreservingClassTariffShifts shifts =
                        (TMDriverClasses.PreservingClassTariffShifts) stream.readObject();
                version = Preferences.getInt("versionShiftsList", 0);
                // The held list is replaced by the deserialized one, not merged with it.
                shiftsList = shifts.list;
            } finally {
                stream.close();
            }
        } catch (FileNotFoundException e) {
            // A missing file leaves the list and version unchanged.
            Logger.warning("Not found storage: tariffShifts.dat");
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public static void loadShiftAndRun(int smenId) {
        if (shiftsList == null)
            return;

        TMDriverClasses.TariffShift tariffShift = null;
        // The first shift with a matching id is used; if none matches, nothing happens.
        for (int i = 0; i < shiftsList.size(); i++)
            if (shiftsList.get(i).id == smenId) {
                tariffShift = shiftsList.get(i);
                break;
            }

        if (tariffShift != null) {
            // A shift with no script bytes only shows a warning.
            if (tariffShift.exec == null || tariffShift.exec.length == 0)
                Core.showToast(R.string.warn_not_exec_smen_tariff);
            else {
                ScriptManager scriptManager = new ScriptManager();
                scriptManager.clearInfo(true);
                scriptManager.loadScript(tariffShift.exec, ServerSettings.getScriptCharsetName());
                // The reader must be set before runVM, so that the script's variable reads and its
                // TariffId write go through it.
                scriptManager.setExtReadWriter(new TariffShiftExtReadWriter());
                scriptManager.runVM("SelectTariff");
            }
        }
    }
}
