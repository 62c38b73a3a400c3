/*
 * Reads and writes Clients rows. The two @Transaction helpers each do their lookup and their
 * insert or update in one transaction, and observeClient reduces queryClient's list to an
 * Optional.
 */
package ru.zenrenix.www.core.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import io.reactivex.Observable
import java.util.Optional
import ru.zenrenix.www.core.data.database.entity.ClientEntity

@Dao
abstract class ClientDao {

    @Insert
    abstract fun insert(client: ClientEntity): Long

    @Update
    abstract fun update(client: ClientEntity)

    @Query("SELECT * FROM Clients WHERE clientId = :clientId LIMIT 1")
    abstract fun getClient(clientId: Int): ClientEntity?

    @Query("SELECT * FROM Clients WHERE name = :name AND clientId = :clientId LIMIT 1")
    abstract fun getClient(name: String, clientId: Int): ClientEntity?

    @Query("SELECT * FROM Clients WHERE id = :id")
    abstract fun queryClient(id: Long): Observable<List<ClientEntity>>

    /** Stores the client of the order, over the one stored for it before; returns its row id. */
    @Transaction
    open fun updateClient(client: ClientEntity): Long {
        // Matches on clientId alone, so the stored row is overwritten even when the name differs.
        val stored = getClient(client.clientId)
        return if (stored != null) {
            // copy puts the stored row's id on the incoming client so the update lands on that
            // row.
            update(client.copy(id = stored.id))
            stored.id
        } else {
            insert(client)
        }
    }

    /** The stored client with this name and order, added when there is none yet. */
    @Transaction
    open fun getClientInstance(name: String, clientId: Int): ClientEntity {
        // A new client gets ClientEntity's other defaults, and copy sets the row id that insert
        // returned.
        return getClient(name, clientId) ?: ClientEntity(name = name, clientId = clientId).let {
            it.copy(id = insert(it))
        }
    }

    /**
     * RxJava 2 can't emit null, so an empty result becomes Optional.empty(); if several rows
     * match, the first one is used.
     */
    fun observeClient(id: Long): Observable<Optional<ClientEntity>> =
        queryClient(id).map { Optional.ofNullable(it.firstOrNull()) }
}
