package ru.zenrenix.www.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import ru.zenrenix.www.misc.OrderBox;
import ru.zenrenix.www.misc.PaymentInfo;
import ru.zenrenix.www.misc.RoutePoint;
import ru.zenrenix.www.misc.RoutePoints;

/**
 * Finished orders kept until the server has them: saved, read back whole, removed.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderStorageTest {

    private final OrderStorage storage = OrderStorage.getInstance();

    @Test
    public void finishedOrderIsSavedReadBackAndRemoved() {
        OrderBox box = new OrderBox();
        box.setOrderId(42);
        box.setSum(350f);
        box.setOrderSuccess(true);
        box.setSource(new RoutePoint(55.751, 37.61, "улица Ленина 1"));
        box.setStops(new RoutePoints(Arrays.asList(new RoutePoint(55.76, 37.62, "Садовая улица 3", 1000L))));
        box.setStopDurations(new ArrayList<>(Arrays.asList(120)));
        box.setDestination(new RoutePoint(55.78, 37.633, "проспект Мира 10"));
        PaymentInfo payment = new PaymentInfo();
        payment.payment = "pay-1";
        payment.amount = 100f;
        box.setCashlessPayment(new ArrayList<>(Arrays.asList(payment)));

        storage.saveOrderBox(10, box);

        assertTrue(storage.orderExists(42));
        assertTrue(storage.msgIdExists(10));
        OrderBox loaded = storage.loadOrderBox("42.ts");
        assertEquals(350f, loaded.getSum(), 0f);
        assertTrue(loaded.getOrderSuccess());
        assertEquals("улица Ленина 1", loaded.getSource().name);
        assertEquals(55.751, loaded.getSource().lat, 0);
        assertEquals("проспект Мира 10", loaded.getDestination().name);
        assertEquals("Садовая улица 3", loaded.getStops().get(0).name);
        assertEquals(1000L, loaded.getStops().get(0).time);
        assertEquals(120, loaded.getStopDuration(0));
        assertEquals("pay-1", loaded.getCashlessPayment().get(0).payment);
        assertEquals(10, loaded.getOrderMsgId());

        storage.removeOrder(10, 42, false);

        assertFalse(storage.orderExists(42));
        assertFalse(storage.msgIdExists(10));
    }

    @Test
    public void borderOrdersWithoutIdGetTheNextFreeId() {
        OrderBox first = new OrderBox();
        first.setOrderId(-1);
        first.setBorderAspect(true);
        OrderBox second = new OrderBox();
        second.setOrderId(-1);
        second.setBorderAspect(true);

        storage.saveOrderBox(1, first);
        storage.saveOrderBox(2, second);

        assertEquals(1, storage.loadOrderBox("1.tb").getOrderId());
        assertEquals(2, storage.loadOrderBox("2.tb").getOrderId());
        assertEquals(0, storage.getSimpleOrderCount());
    }
}
