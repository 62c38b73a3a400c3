/*
 * Keeps the zones and the costs of paths between zones in memory, and saves them as one serialized
 * snapshot in "Zones.dat". The constructor starts an asynchronous read of that file. Its result
 * fills only the parts that no setter has replaced in the meantime. Each setter replaces its list,
 * records the version and writes the whole snapshot back, so the file always holds both parts
 * together.
 */
package ru.zenrenix.www.Storage.Zone;

import androidx.annotation.NonNull;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.zenrenix.www.utils.Logger;
import ru.zenrenix.www.utils.Utils;

@Singleton
public class ZonesStorage {

    /**
     * Both versions start at -1, which means nothing has been loaded or set yet;
     * fetchZonesFromFile checks for that value before it applies file data.
     */
    private int zonesVersion;
    private int zonePathsVersion;
    /**
     * Set by setZonePaths even when a non-positive version leaves zonePathsVersion at -1, so a
     * late file read still cannot overwrite paths the caller has already supplied.
     */
    private boolean zonePathsSet;
    @NonNull
    private Zones zones;
    @NonNull
    private ArrayList<ZonePath> zonePaths;
    private CompositeDisposable compositeDisposable;

    @Inject
    public ZonesStorage() {
        zonesVersion = -1;
        zonePathsVersion = -1;
        zones = new Zones();
        zonePaths = new ArrayList<>();

        compositeDisposable = new CompositeDisposable();
        // Reads the file on the io scheduler and merges the result on the main thread; a failed
        // read is only logged and leaves the storage empty. The subscription is kept so that
        // onDestroy can cancel a read that is still running.
        compositeDisposable.add(
                loadZonesFromFile().subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::fetchZonesFromFile, throwable -> Logger.error("loadZones " + throwable.getMessage()))
        );
    }

    public int getZonesVersion() {
        return zonesVersion;
    }

    @SuppressWarnings("WeakerAccess")
    public int getZonePathsVersion() {
        return zonePathsVersion;
    }

    @NonNull
    public Zones getZones() {
        return zones;
    }

    @SuppressWarnings("ConstantConditions")
    public void setZones(int pVersion, @NonNull ArrayList<Zone> pZones) {
        // Clearing first makes this a replacement rather than an append; save then persists the
        // new version together with the current paths.
        zones.clear();
        zonesVersion = pVersion;
        zones.addAll(pZones);

        save();
    }

    /**
     * Resets everything to the initial state but does not call save, so Zones.dat keeps its old
     * contents until the next setter runs.
     */
    public void clearZones() {
        zonesVersion = -1;
        zonePathsVersion = -1;
        zonePathsSet = false;

        zones.clear();
        zonePaths.clear();
    }

    public void setZonePaths(int pVersion, @NonNull ArrayList<ZonePath> pZonePaths) {
        zonePaths.clear();
        zonePathsSet = true;
        // A version of zero or below keeps the previous path version, while the path list is still
        // replaced.
        if (pVersion > 0) {
            zonePathsVersion = pVersion;
        }
        zonePaths.addAll(pZonePaths);
        save();
    }

    public Zone getZoneById(int zoneId) {
        if (zones != null) {
            return zones.getById(zoneId);
        } else {
            return null;
        }
    }

    public float getZonePathCost(int fromZone, int toZone, int groupId) {
        if (zonePaths == null)
            return 0;

        for (ZonePath path : zonePaths) {
            // The first path in list order with matching ends wins. A group id of zero or below on
            // either side is a wildcard, so a request for group 3 matches paths with group 3, 0 or
            // -1, and a request for group 0 matches any group. When no path matches, the cost is
            // 0.
            if (path.fromZone == fromZone && path.toZone == toZone && (groupId <= 0 || path.groupId <= 0 || groupId == path.groupId)) {
                return path.cost;
            }
        }
        return 0;
    }

    public Maybe<PreservingZones> loadZonesFromFile() {
        try {
            return Maybe.fromCallable(() -> (PreservingZones) Utils.loadFileBySerializable("Zones.dat"));
        } catch (Throwable e) {
            e.printStackTrace();
            return Maybe.empty();
        }
    }

    /**
     * Applies each part on its own: zones only while zonesVersion is still -1, and paths only
     * while their version is -1 and no setter has run, so data set before the read finished is
     * kept.
     */
    private void fetchZonesFromFile(PreservingZones zonesStructure) {
        if (zonesStructure != null) {
            if (zonesVersion == -1) {
                zonesVersion = zonesStructure.zonesVersion;
                zones.addAll(zonesStructure.zones);
            }

            if (zonePathsVersion == -1 && !zonePathsSet) {
                zonePathsVersion = zonesStructure.zonePathsVersion;
                zonePaths.addAll(zonesStructure.zonePaths);
            }
        }
    }

    /**
     * Both setters call this, so every change rewrites the full snapshot, including the part that
     * did not change.
     */
    public void save() {
        Utils.saveFileBySerializable("Zones.dat",
                new PreservingZones(zonesVersion,
                        new ArrayList<>(zones),
                        zonePathsVersion,
                        zonePaths));
    }

    /**
     * After disposal a file read that has not yet finished is no longer applied.
     */
    public void onDestroy() {
        compositeDisposable.dispose();
    }
}
