package ru.zenrenix.www.Storage.OrderBundle

/** The names of the order bundle types (the kinds of transport an order asks for) by id. */
object OrderBundleStorage {

    private val names = mutableMapOf<Int, String>()

    @Synchronized
    fun init() {
        names.clear()
    }

    @Synchronized
    fun clearData() {
        names.clear()
    }

    @Synchronized
    fun setNames(bundleNames: Map<Int, String>) {
        names.clear()
        names.putAll(bundleNames)
    }

    /** An unknown id gives an empty name. */
    @Synchronized
    fun getNameById(id: Int): String = names[id].orEmpty()
}
