package ru.zenrenix.www.Storage.OrderBundle

/** The names of the order bundle types (the kinds of transport an order asks for) by id. */
object OrderBundleStorage {

    private val names = mutableMapOf<Int, String>()

    /** Nothing is kept on disk: the names the server sent at login (ORDER_BUNDLE_TYPES) stay when the service starts. */
    fun init() {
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
