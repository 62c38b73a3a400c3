package ru.zenrenix.www.order.core.domain.orderinfomenu

/** The order's lease contract is not stored on the device. */
class LeaseContractException : Exception("Lease contract not found")
