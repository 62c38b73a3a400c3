/*
 * Holds one crew's id, name, dispatch-system state code and a canSet flag, with state predicates
 * and a copy method built field by field.
 */
package ru.zenrenix.www.misc;

import java.io.Serializable;

public class CrewState implements Serializable, Cloneable {

	public static final int SYSTEM_STATE_WAITING = 0;
	public static final int SYSTEM_STATE_NOT_AVAIL = 1;
	public static final int SYSTEM_STATE_ON_ORDER = 2;
	public static final int SYSTEM_STATE_ON_BREAK = 3;

	public int id = -1;
	public String name = "";
	public int systemState = SYSTEM_STATE_WAITING;
	public boolean canSet = false;

	@Override
	public CrewState clone() throws CloneNotSupportedException {
		// The object from super.clone() is discarded; a new instance gets the four fields copied,
		// and name is shared as the same String reference.
		super.clone();
		CrewState r = new CrewState();
		r.id = id;
		r.name = name;
		r.systemState = systemState;
		r.canSet = canSet;
		return r;
	}

	public boolean isFree() {
		return systemState == SYSTEM_STATE_WAITING;
	}

	public boolean isOnBreak() {
		return systemState == SYSTEM_STATE_ON_BREAK;
	}

	public boolean isOnOrder() {
		return systemState == SYSTEM_STATE_ON_ORDER;
	}

}
