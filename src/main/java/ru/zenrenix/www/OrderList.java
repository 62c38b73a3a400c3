/*
 * Keeps an ordered list of OrderListItem objects for one park id, with lookup and removal by item
 * id, change detection against a fresh list and sorting. sort picks its comparator by parkId: -1
 * and above uses distance or order type, chosen by a server setting, while lower ids sort by
 * ascending source time. The list reference is adopted as is by the constructor, setList and
 * getList, so callers and this object see each other's changes.
 */
package ru.zenrenix.www;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import ru.zenrenix.www.utils.Logger;

public class OrderList implements Serializable, Cloneable {

	/**
	 * The reference itself can be swapped by setList; it is never copied.
	 */
	protected ArrayList<OrderListItem> list = new ArrayList<>();
	private int parkId;

	public OrderList(int parkId) {
		this.parkId = parkId;
	}

	/**
	 * Park id becomes 0, and the given list is used directly, not copied.
	 */
	public OrderList (ArrayList<OrderListItem> list) {
		this(0);
		this.list = list;
	}

	public ArrayList<OrderListItem> getList() {
		return list;
	}

	public void setList(ArrayList<OrderListItem> list) {
		this.list = list;
	}

	public int getParkId() {
		return parkId;
	}

	public OrderListItem getByID(int id) {
		// Linear search that returns the first item with the id, or null when none matches.
		for (OrderListItem item : list) {
			if (item.id == id) return item;
		}
		return null;
	}

	public OrderListItem getByIndex(int index) {
		// An out-of-range index gives null instead of an exception.
		if (index >= 0 && index < list.size()) {
			return list.get(index);
		}
		return null;
	}

	public void add(OrderListItem order) {
		list.add(order);
	}

	public void addAll(OrderList orders) {
		list.addAll(orders.list);
	}

	/**
	 * Each incoming item replaces the first item with the same id at its position, or is appended;
	 * for example, [1,2] merged with [2',3] becomes [1,2',3].
	 */
	void addOrReplace(OrderList orders) {
		for (OrderListItem order : orders.list) {
			OrderListItem found = getByID(order.id);
			if (found == null) {
				add(order);
			} else {
				list.set(list.indexOf(found), order);
			}
		}
	}

	public void remove(int id) {
		// Only the first match is removed; an absent id leaves the list as it is.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).id == id) {
				list.remove(i);
				return;
			}
		}
	}

	public boolean isExist(int id) {
		for (OrderListItem item : list) {
			if (item.id == id) return true;
		}
		return false;
	}

	public boolean isEmpty() {
		return list.size() == 0;
	}

	boolean isNeedNotification(ArrayList<OrderListItem> newOrders) {
		// Relies on OrderListItem equality through contains; items missing from newOrders do not
		// count, only new ones.
		for (OrderListItem item : newOrders) {
			if (!list.contains(item)) return true;
		}
		return false;
	}

	public int size() {
		return list.size();
	}

	int getUnConfirmedIndex() {
		for (int i = 0; i < list.size(); i++) {
			OrderListItem item = list.get(i);
			// Finds the first item that is not confirmed, not unconfirmed and not isCancelledDrv;
			// -1 means no such item exists.
			if (!item.isConfirmed() && !item.isUnConfirmed() && !item.isCancelledDrv()) {
				return i;
			}
		}
		return -1;
	}

	public OrderListItem getUnConfirmed() {
		int index = getUnConfirmedIndex();
		if (index != -1) {
			return list.get(index);
		}
		return null;
	}

	/**
	 * Items with a known distance (0 or more) come first, ordered by sortByOEC and then by
	 * distance; the rest follow, ordered only by OEC, and nulls go last.
	 */
	static private class SortByDistance implements Comparator<OrderListItem> {
		@Override
		public int compare(OrderListItem o1, OrderListItem o2) {
			if (o1 == null && o2 == null) return -1;

			if (o1 == null) return 1;
			else if (o2 == null) return -1;

			if (o1.distFromCrew >= 0 && o2.distFromCrew >= 0) {
				int sortOEC = sortByOEC(o1, o2);
				if (sortOEC == 0) return Float.compare(o1.distFromCrew, o2.distFromCrew);
				else return sortOEC;
			} else if (o1.distFromCrew >= 0 && o2.distFromCrew < 0) {
				return -1;
			} else if (o1.distFromCrew < 0 && o2.distFromCrew >= 0) {
				return 1;
			} else return sortByOEC(o1, o2);
		}
	}

	/**
	 * Items with sourceTime 0 or more come first, ordered by sortByOEC and then by ascending
	 * sourceTime; the rest follow, ordered only by OEC.
	 */
	static private class SortByType implements Comparator<OrderListItem> {

		@Override
		public int compare(OrderListItem o1, OrderListItem o2) {
			if (o1.sourceTime >= 0 && o2.sourceTime >= 0) { // если оба заказа предварительные
				int sortOEC = sortByOEC(o1, o2);
				if (sortOEC == 0) { // сортировка по сортированная по времени подачи
					if (o1.sourceTime > o2.sourceTime) {
						return 1;
					} else if (o1.sourceTime == o2.sourceTime) {
						return 0;
					} else {
						return -1;
					}
				} else {
					return sortOEC;
				}
			} else if (o1.sourceTime >= 0) { // если о1 - предварительный
				return -1; // поднимаем его на первое место
			} else if (o2.sourceTime >= 0) { // если о2 - предварительный
				return 1; // поднимаем его на первое место
			} else { // ни о1, ни о2 не являются предварительными
				return sortByOEC(o1, o2);
			}
		}
	}

	static private class SortByFinishTime implements Comparator<OrderListItem> {
		/**
		 * When true, earlier finishTime comes first; when false, later comes first.
		 */
		boolean inAscendingly;

		SortByFinishTime(boolean inAscendingly) {
			this.inAscendingly = inAscendingly;
		}

		@Override
		public int compare(OrderListItem o1, OrderListItem o2) {
			if (o1.finishTime == o2.finishTime) return 0;
			else if (o1.finishTime > o2.finishTime) return inAscendingly ? 1 : -1;
			else return inAscendingly ? -1 : 1;
		}
	}

	static private class SortBySourceTime implements Comparator<OrderListItem> {
		boolean inAscendingly;

		SortBySourceTime(boolean inAscendingly) {
			this.inAscendingly = inAscendingly;
		}

		@Override
		public int compare(OrderListItem o1, OrderListItem o2) {
			if (o1.sourceTime == o2.sourceTime) return 0;
			else if (o1.sourceTime > o2.sourceTime) return inAscendingly ? 1 : -1;
			else return inAscendingly ? -1 : 1;
		}
	}

	void sort() {
		// Park ids from -1 upward take the server-selected comparator; lower ids sort by ascending
		// sourceTime without the exception guard.
		if (parkId >= -1) {
			Comparator<OrderListItem> comparator = ServerSettings.isSortedByDistance() ?
				new SortByDistance() : new SortByType();
			try {
				Collections.sort(list, comparator);
			} catch (Throwable t) {
				// sorting errors are ignored, the list keeps its order
			}
		} else {
			sortBySourceTime(true);
		}
	}

	public void sortByFinishTime(boolean inAscendingly) {
		SortByFinishTime comparator = new SortByFinishTime(inAscendingly);
		Collections.sort(list, comparator);
	}

	private void sortBySourceTime(boolean inAscendingly) {
		SortBySourceTime comparator = new SortBySourceTime(inAscendingly);
		Collections.sort(list, comparator);
	}


	public void clear() {
		list.clear();
	}

	/**
	 * Returns true when newOrders holds an item not in the list, or when a current item is not
	 * both in newOrders and in ignoreOrders. So [A] against new [A] is unchanged only if
	 * ignoreOrders holds A. ignoreOrders is cleared on every return.
	 */
	boolean isChanged(ArrayList<OrderListItem> newOrders, ArrayList<OrderListItem> ignoreOrders) {

			for (OrderListItem item : newOrders) {
				if (!list.contains(item)) {
					ignoreOrders.clear();
					return true;
				}
			}

			for (OrderListItem item : list) {
				if (newOrders.contains(item) && ignoreOrders.contains(item)) continue;
				ignoreOrders.clear();
				return true;
			}

			ignoreOrders.clear();
			return false;
	}

	private static int sortByOEC(OrderListItem order1, OrderListItem order2) {
		// OEC items sort after non-OEC ones: 1 when only the first is OEC, -1 when only the second
		// is, 0 when both are of the same kind.
		if (order1.isOECOrder() && !order2.isOECOrder()) {
			return 1;
		} else if ((order1.isOECOrder() & order2.isOECOrder()) || (!order1.isOECOrder() & !order2.isOECOrder())) {
			return 0;
		} else {
			return -1;
		}
	}

	@Override
	public OrderList clone() {
		OrderList clone = null;
		try {
			// Object.clone copies fields, so the clone shares the same list object and park id;
			// adding or removing through either one changes both. null is returned after logging
			// if cloning is refused.
			clone = (OrderList) super.clone();
		} catch (CloneNotSupportedException e) {
			Logger.error(e);
		}

		return clone;
	}
}
