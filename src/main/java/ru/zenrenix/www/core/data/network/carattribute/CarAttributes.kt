package ru.zenrenix.www.core.data.network.carattribute

import java.io.Serializable

/**
 * Набор параметров машины
 * public val
 *      size
 * public fun
 *      getById (id:Int) :CarAttributeResponse?
 *      remove_2 (i:Int) :CarAttributeResponse
 *      getIdByIndex(ind:Int) :Int
 */
class CarAttributes : ArrayList<CarAttributeResponse>(), Serializable {

    fun remove_2(i: Int) : CarAttributeResponse {
        return this.removeAt(i)
    }

    /**
     * Returns the first match, or null; later entries with the same id are never reached.
     */
    fun getById(id: Int): CarAttributeResponse?{
        for (i in this){
            if (i.id == id){
                return i
            }
        }
        return null
    }

    fun getIdByIndex(ind:Int) : Int {
        // An index past the end returns 0 instead of throwing; a negative index still throws.
        if (ind <= size - 1 ){
            return get(ind).id
        }
        return 0
    }
}
