package ru.zenrenix.www.Storage.Cars

/**
 * The cars the driver may choose from before a shift, when the service works with car choice, and
 * the car chosen.
 */
object AvailableCarStorage {

    @get:JvmName("getUseAvailableCars")
    var useAvailableCars: Boolean = false

    private var availableCars: ArrayList<AvailableCar>? = null
    private var currentCar: AvailableCar? = null

    @Synchronized
    fun setAvailableCars(cars: List<AvailableCar>) {
        availableCars = ArrayList(cars)
    }

    @Synchronized
    fun getAvailableCars(): ArrayList<AvailableCar>? = availableCars

    /** The car with this id becomes the chosen one; null or an unknown id clears the choice. */
    @Synchronized
    fun setCurrentCar(carId: Int?) {
        currentCar = availableCars?.firstOrNull { it.id == carId }
    }

    @Synchronized
    fun getCurrentCar(): AvailableCar? = currentCar

    /** The list is offered when the service uses car choice and has cars to choose from. */
    @Synchronized
    fun needShowCarList(): Boolean = useAvailableCars && !availableCars.isNullOrEmpty()
}
