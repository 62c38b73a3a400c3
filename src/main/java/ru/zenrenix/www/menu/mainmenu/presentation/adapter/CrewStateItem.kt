package ru.zenrenix.www.menu.mainmenu.presentation.adapter

import ru.zenrenix.www.menu.mainmenu.domain.CrewState

/**
 * Данные для отображения состояния экипажа в [CrewStatePopupAdapter].
 */
data class CrewStateItem(
    /** Описание состояния. */
    val crewState: CrewState,

    /** Флаг первого состояния в дистрибуции. */
    val isFirstDistribState: Boolean = false,

    /** Выбран ли элемент (активный фильтр дистрибуции). */
    val isSelected: Boolean = false
)
