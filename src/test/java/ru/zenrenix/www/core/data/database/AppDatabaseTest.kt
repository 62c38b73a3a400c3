/*
 * Exercises AppDatabase DAOs against a fresh in-memory Room database for each test instance,
 * created as a field and closed in @After. Each test writes through one DAO and reads back, either
 * by blocking on the first emission of an observable query or by a direct query. No scheduler
 * setup is needed: allowMainThreadQueries lets the test thread run everything itself.
 */
package ru.zenrenix.www.core.data.database

import androidx.room.Room
import java.time.LocalDateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.zenrenix.www.core.data.database.converter.order.DBOrderStatus
import ru.zenrenix.www.core.data.database.entity.TableVersionEntity
import ru.zenrenix.www.core.data.database.entity.order.CurrentOrderEntity

/**
 * What the app stores of the orders, the users and the server's table versions, through the DAOs
 * it injects: the kept hand-written ones and those Room writes.
 */
@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {

    private val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
        .allowMainThreadQueries()
        .build()

    @After
    fun close() = database.close()

    @Test
    fun currentOrderIsStoredPerUserAndFollowsItsState() {
        // getUserInstance creates the row for this login, which gives a real id to key the order
        // by.
        val userId = database.getUserDao().getUserInstance("4711").id
        val orders = database.getCurrentOrderDao()

        orders.updateCurrentOrder(userId, CurrentOrderEntity(remoteId = 42, userId = userId))
        // The state update finds the order by user id and remote id 42.
        orders.updateCurrentOrderState(userId, 42, DBOrderStatus.AT_PLACE, LocalDateTime.of(2024, 5, 1, 10, 0))

        // The observable wraps the row in an Optional; get() fails the test if nothing was stored.
        val stored = orders.observeCurrentOrder(userId).blockingFirst().get()
        assertEquals(42, stored.remoteId)
        assertEquals(DBOrderStatus.AT_PLACE, stored.status)
        assertEquals(LocalDateTime.of(2024, 5, 1, 10, 0), stored.statusDate)
        // The query must still emit for an unknown user, as an empty Optional, for blockingFirst
        // to return.
        assertFalse(orders.observeCurrentOrder(userId + 1).blockingFirst().isPresent)
    }

    @Test
    fun updatingAnOrderKeepsOneRow() {
        val orders = database.getCurrentOrderDao()
        orders.updateCurrentOrder(1, CurrentOrderEntity(remoteId = 7, userId = 1, customerName = "Анна"))
        // A second write with the same remote id and user must update the row, not add one, so the
        // later name wins.
        orders.updateCurrentOrder(1, CurrentOrderEntity(remoteId = 7, userId = 1, customerName = "Олег"))

        val rows = orders.getCurrentOrder(1)
        assertEquals(1, rows.size)
        assertEquals("Олег", rows[0].customerName)
    }

    @Test
    fun preAndQueueOrdersFollowTheServersList() {
        // Runs one sequence on both DAOs: [1, 2] then [2, 3] with false, then [7] with true. The
        // expected [2, 3, 7] shows that a false call replaces the set, dropping 1. A true call
        // adds to it, keeping 2 and 3.
        fun check(update: (List<Int>, Boolean) -> Unit, remoteIds: () -> List<Int>) {
            update(listOf(1, 2), false)
            update(listOf(2, 3), false)
            update(listOf(7), true)
            assertEquals(listOf(2, 3, 7), remoteIds().sorted())
        }
        val prior = database.getPriorOrderDao()
        check({ ids, parts -> prior.updateOrders(ids, 5, parts) }, { prior.observeMyPriorOrders().blockingFirst().map { it.remoteId } })
        val queue = database.getQueueOrderDao()
        check({ ids, parts -> queue.updateOrders(ids, 5, parts) }, { queue.observeMyQueueOrders().blockingFirst().map { it.remoteId } })
    }

    @Test
    fun aLoginGetsOneUserRow() {
        val users = database.getUserDao()
        val first = users.getUserInstance("4711")
        // The same login twice must give an equal entity, not a second row, while a different
        // login gets its own id.
        assertEquals(first, users.getUserInstance("4711"))
        assertNotEquals(first.id, users.getUserInstance("4712").id)
    }

    @Test
    fun tableVersionIsReplaced() {
        val versions = database.getTableVersionDao()
        // A table never written answers null, not a default version.
        assertNull(versions.getTableVersion("Attributes"))
        versions.insert(TableVersionEntity("Attributes", 3))
        // Inserting under the same table name replaces its version: 3 and then 5 reads back 5.
        versions.insert(TableVersionEntity("Attributes", 5))
        assertEquals(5, versions.getTableVersion("Attributes"))
    }
}
