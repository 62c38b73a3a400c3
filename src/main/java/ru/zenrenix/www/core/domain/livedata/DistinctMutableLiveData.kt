package ru.zenrenix.www.core.domain.livedata

import androidx.lifecycle.MutableLiveData

/**
 * Hands a value on only when it differs from the one it holds, so views are not drawn again
 * for an equal state.
 */
class DistinctMutableLiveData<T> : MutableLiveData<T>() {

    private var isSet = false

    override fun setValue(value: T?) {
        if (!isSet || getValue() != value) {
            isSet = true
            super.setValue(value)
        }
    }
}
