/*
 * Stores each taxi order (an OrderBox) as one private file in the app's files directory, named by
 * order id plus an extension that tells simple (".ts") orders from border (".tb") orders.
 * saveOrderBox writes the fields in a fixed order with an ObjectOutputStream, and loadOrderBox
 * must read them back in exactly the same order. The singleton also keeps two in-memory lists: the
 * message ids of orders saved during this run, and the border ids it has generated. New border ids
 * continue from the highest order id found on disk.
 */
package ru.zenrenix.www.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import ru.zenrenix.www.Core;
import ru.zenrenix.www.misc.OrderBox;
import ru.zenrenix.www.misc.PaymentInfo;
import ru.zenrenix.www.misc.RoutePoint;
import ru.zenrenix.www.misc.RoutePoints;

public class OrderStorage {

    /**
     * The extension is the only thing that marks an order's type on disk, so a simple order and a
     * border order with the same id live in separate files.
     */
    private static final String ORDER_TYPE_SIMPLE = ".ts";
    private static final String ORDER_TYPE_BORDER = ".tb";

    /**
     * This list lives only in memory and is created on the first save. Nothing in this class
     * rebuilds it from the files, so after a restart msgIdExists is false until the order is saved
     * again. Saving the same message id twice stores it twice.
     */
    private ArrayList<Integer> mMsgIds; //msgIds of saved orders
    /**
     * Stays null until the first border id is generated; genNextBorderId treats null as the signal
     * to scan the saved files.
     */
    private ArrayList<Integer> mBorderIds; //ids generated for border orders

    private static OrderStorage instance;

    /**
     * Lazy singleton: the null check is repeated inside the class lock so that two threads racing
     * on the first call still create only one instance.
     */
    public static OrderStorage getInstance() {
        if (instance == null) {
            synchronized (OrderStorage.class) {
                if (instance == null) {
                    instance = new OrderStorage();
                }
            }
        }

        return instance;
    }

    /**
     * Looks only for the ".ts" file, so a border order saved under the same id is not found.
     */
    public boolean orderExists(int orderId) {
        File file = new File(Core.getApplication().getFilesDir(), orderId + ORDER_TYPE_SIMPLE);
        return file.exists();
    }

    /**
     * Records the message id, stamps it on the box, gives a border box without an id (-1) a newly
     * generated one, then overwrites that order's file. The box itself is changed by these
     * setters. The method is synchronized, so two saves cannot generate the same border id or
     * write interleaved.
     */
    public synchronized void saveOrderBox(final int msgID, final OrderBox box) {
        try {
            addNewMsgId(msgID);
            box.setOrderMsgId(msgID);

            if (box.isBorder()) {
                if (box.getOrderId() == -1) {
                    box.setOrderId(genBorderId());
                }
            }

            // For example, border order 42 is written to "42.tb" and simple order 42 to "42.ts".
            String fileName = box.getOrderId() + getExtensionByOrderTyp(box.isBorder());

            try (FileOutputStream fos = Core.getApplication().openFileOutput(fileName, Context.MODE_PRIVATE);
                 ObjectOutputStream oos = new ObjectOutputStream(fos)) {

                // The write order below is the file format; any change here must be mirrored line
                // for line in loadOrderBox, or older files will read shifted values.
                oos.writeInt(box.getOrderId());
                oos.writeFloat(box.getCashSum());
                oos.writeFloat(box.getCashlessSum());
                oos.writeFloat(box.getBonusSum());
                oos.writeFloat(box.getBankCardSum());
                oos.writeBoolean(box.isBorder());
                oos.writeFloat(box.getSum());
                oos.writeFloat(box.getTotalSum());
                oos.writeFloat(box.getCostForDriver());
                oos.writeObject(box.getOrderBillExtra());
                oos.writeDouble(box.getOrderTripDistance());
                oos.writeLong(box.getOrderTripTime());
                oos.writeLong(box.getStartTime());
                oos.writeLong(box.getFinishTime());
                oos.writeLong(box.getWaitTime());
                oos.writeInt(box.getTariffId());

                ArrayList<PaymentInfo> cashlessList = box.getCashlessPayment();
                // Each list is written as a count followed by its items; the loader reads the
                // count to know how many items follow. An empty list writes just 0.
                oos.writeInt(cashlessList.size());

                for (PaymentInfo info : cashlessList) {
                    oos.writeFloat(info.amount);
                    oos.writeObject(info.phone);
                    oos.writeObject(info.approval);
                    oos.writeObject(info.payment);
                    oos.writeObject(info.pan);
                    oos.writeInt(info.cardType);
                    oos.writeInt(info.date);
                }

                RoutePoint source = box.getSource();
                oos.writeObject(source.name);
                oos.writeDouble(source.lat);
                oos.writeDouble(source.lon);

                RoutePoints stops = box.getStops();
                oos.writeInt(stops.size());
                for (RoutePoint p : stops) {
                    oos.writeObject(p.name);
                    oos.writeDouble(p.lat);
                    oos.writeDouble(p.lon);
                    oos.writeLong(p.time);
                }

                ArrayList<Integer> stopDurations = box.getStopDuration();
                oos.writeInt(stopDurations.size());
                for (int d : stopDurations) {
                    oos.writeInt(d);
                }


                RoutePoint dest = box.getDestination();
                oos.writeObject(dest.name);
                oos.writeDouble(dest.lat);
                oos.writeDouble(dest.lon);

                // Fields from here on come after the route data. They are read last, so a shorter
                // file fails while reading them rather than corrupting the fields before.
                oos.writeBoolean(box.getOrderSuccess());
                oos.writeBoolean(box.getUseOnlyOperSum());
                oos.writeObject(box.getTaximeterLog());
                oos.writeObject(box.getBorderGuid());
                oos.writeInt(box.getOrderMsgId());
                oos.writeLong(box.getAtPlaceTime());
                oos.writeLong(box.getClientInsideTime());

                oos.flush();

            }

        } catch (Exception e) {
            // Failures are only logged, never rethrown. By this point the message id may already
            // be recorded and the file may be partly written.
            Logger.error(e);
        }

    }

    /**
     * Rebuilds an OrderBox from the file name given (a name such as "42.tb", not an id). It
     * returns null on any failure, and deletes the file when its format no longer matches the
     * classes or reading it runs out of memory.
     */
    public OrderBox loadOrderBox(final String pFileName) {
        try {
            OrderBox box;

            try (FileInputStream fis = Core.getApplication().openFileInput(pFileName);
                 ObjectInputStream ois = new ObjectInputStream(fis)) {

                box = new OrderBox();

                box.setOrderId(ois.readInt());
                box.setCashSum(ois.readFloat());
                box.setCashlessSum(ois.readFloat());
                box.setBonusSum(ois.readFloat());
                box.setBankCardSum(ois.readFloat());
                box.setBorderAspect(ois.readBoolean());
                box.setSum(ois.readFloat());
                box.setTotalSum(ois.readFloat());
                box.setCostForDriver(ois.readFloat());
                box.setOrderBillExtra((String)ois.readObject());
                box.setOrderTripDistance(ois.readDouble());
                box.setOrderTripTime(ois.readLong());
                box.setStartTime(ois.readLong());
                box.setFinishTime(ois.readLong());
                box.setWaitTime(ois.readLong());
                box.setTariffId(ois.readInt());

                // Counts come from the file, so the lists are sized by them before the items are
                // read.
                int ccnt = ois.readInt();
                ArrayList<PaymentInfo> infos = new ArrayList<>(ccnt);
                for (int i = 0; i < ccnt; ++i) {
                    PaymentInfo info = new PaymentInfo();
                    info.amount = ois.readFloat();
                    info.phone = (String)ois.readObject();
                    info.approval = (String)ois.readObject();
                    info.payment = (String)ois.readObject();
                    info.pan = (String)ois.readObject();
                    info.cardType = ois.readInt();
                    info.date = ois.readInt();

                    infos.add(info);
                }
                box.setCashlessPayment(infos);

                // The first route point after the payments is the one saveOrderBox wrote as the
                // source: name, lat and lon, with no time field.
                RoutePoint dest = new RoutePoint();
                dest.name = (String)ois.readObject();
                dest.lat = ois.readDouble();
                dest.lon = ois.readDouble();
                box.setSource(dest);

                int cnt = ois.readInt();
                RoutePoints stops = new RoutePoints(cnt);
                for (int i = 0; i < cnt; ++i) {
                    RoutePoint p = new RoutePoint();
                    p.name = (String)ois.readObject();
                    p.lat = ois.readDouble();
                    p.lon = ois.readDouble();
                    p.time = ois.readLong();
                    stops.add(p);
                }
                box.setStops(stops);

                cnt = ois.readInt();
                ArrayList<Integer> durations = new ArrayList<>(cnt);
                for (int i = 0; i < cnt; ++i) {
                    durations.add(ois.readInt());
                }
                box.setStopDurations(durations);

                // The fresh box's own destination object is filled in place and then set back.
                RoutePoint source = box.getDestination();
                source.name = (String)ois.readObject();
                source.lat = ois.readDouble();
                source.lon = ois.readDouble();
                box.setDestination(source);

                box.setOrderSuccess(ois.readBoolean());
                box.setUseOnlyOperSum(ois.readBoolean());
                box.setTaximeterLog((String) ois.readObject());
                box.setBorderGuid((String) ois.readObject());
                box.setOrderMsgId(ois.readInt());
                box.setAtPlaceTime(ois.readLong());
                box.setClientInsideTime(ois.readLong());
            }

            return box;
        }

        //Если версия или структура файла были изменены, удаляем файл
        catch (InvalidClassException ex) {
            removeFile(pFileName);
            Logger.error(ex);
        } catch (OutOfMemoryError ex) {
            // Requests a collection and drops the file so the same oversized file is not loaded
            // again; this case is not logged.
            System.gc();
            removeFile(pFileName);
        } catch (Exception e) {
            // Any other error keeps the file on disk, so it may fail again on the next load.
            Logger.error(e);
        }

        return null;
    }

    /**
     * Forgets the message id and deletes the order's file; the caller must pass the same border
     * flag used when saving, because the flag picks the extension.
     */
    public void removeOrder(final int pMsgID, final int pOrderID, final boolean isBorder) {
        removeMsgId(pMsgID);

        String fileName = pOrderID + getExtensionByOrderTyp(isBorder);

        removeFile(fileName);
    }

    private void removeFile(final String pFileName) {
        File file = new File(Core.getApplication().getFilesDir(), pFileName);
        file.delete();
    }

    /**
     * Returns bare names of both ".ts" and ".tb" files, ready to pass to loadOrderBox; it returns
     * an empty list if the directory or its listing is unavailable.
     */
    public ArrayList<String> getFilesNames() {
        ArrayList<String> result = new ArrayList<>();

        final File dir = Core.getApplication().getFilesDir();
        if (dir != null) {
            File[] files = dir.listFiles();

            if (files != null) {
                for (final File file : files) {
                    if (file.getPath().endsWith(ORDER_TYPE_SIMPLE) || file.getPath().endsWith(ORDER_TYPE_BORDER)) {
                        result.add(file.getName());
                    }
                }
            }
        }

        return result;
    }

    /**
     * Counts ".ts" files by extension only, without opening them.
     */
    public int getSimpleOrderCount() {
        int result = 0;
        final File dir = Core.getApplication().getFilesDir();
        File[] files = dir.listFiles();

        if (files != null) {
            for (final File file : files) {
                if (file.getPath().endsWith(ORDER_TYPE_SIMPLE)) {
                    ++result;
                }
            }
        }
        return result;
    }

    /**
     * Used only to decide whether a disk scan is needed when border ids are first generated.
     */
    private int getBorderOrderCount() {
        int result = 0;
        final File dir = Core.getApplication().getFilesDir();
        File[] files = dir.listFiles();

        if (files != null) {
            for (final File file : files) {
                if (file.getPath().endsWith(ORDER_TYPE_BORDER)) {
                    ++result;
                }
            }
        }
        return result;
    }

    private void addNewMsgId(final int pMsgId) {
        if (mMsgIds == null) {
            mMsgIds = new ArrayList<>();
        }

        mMsgIds.add(pMsgId);
    }

    private void removeMsgId(final int pMsgId) {
        if (mMsgIds != null) {
            // The int is boxed so that List.remove(Object) removes the value; passing a plain int
            // would call remove(int) and remove by position instead. Only the first match is
            // removed.
            mMsgIds.remove(new Integer(pMsgId));
        }
    }

    public boolean msgIdExists(final int pMsgId) {
        return (mMsgIds != null && mMsgIds.contains(pMsgId));
    }

    /**
     * Adds the id to mBorderIds after computing it. genNextBorderId creates that list when needed,
     * so it is never null here.
     */
    private int genBorderId() {
        int result = genNextBorderId();

        mBorderIds.add(result);

        return result;
    }

    /**
     * On the first call it loads every saved order, simple and border alike, and returns one more
     * than the highest id found. For example, files 5.ts and 7.tb give 8. With no files the result
     * is 1. Later calls use only the ids generated in this run.
     */
    private int genNextBorderId() {
        int result = 1;

        if (mBorderIds == null) {

            mBorderIds = new ArrayList<>();

            if (getBorderOrderCount() > 0) {
                final ArrayList<String> files = getFilesNames();

                for (final String fileName : files) {
                    OrderBox order = loadOrderBox(fileName);

                    if (order != null) {
                        // Files that fail to load are skipped, and loadOrderBox may delete them
                        // during this scan.
                        result = Math.max(result, order.getOrderId() + 1);
                    }
                }
            }

        } else {

            // For example, with generated ids [8, 9], this returns 10.
            for (final int id : mBorderIds) {
                result = Math.max(result, id + 1);
            }
        }

        return result;
    }

    private String getExtensionByOrderTyp(boolean pIsBorder) {
        return (pIsBorder) ? ORDER_TYPE_BORDER : ORDER_TYPE_SIMPLE;
    }
}
