/*
 * Gives WheelView the count and the text of each array element, returning null for indexes outside
 * the array so the wheel can skip those rows.
 */
package com.ixlavik.bodybuilding.view.wheelview;

/**
 * 数组数据的滚轮适配器
 */
public class ArrayWheelAdapter<T> {
	private final T[] items;
	private final int length;

	/**
	 * @param items  滚轮的各项
	 * @param length 项的最大宽度
	 */
	public ArrayWheelAdapter(T[] items, int length) {
		this.items = items;
		this.length = length;
	}

	public int getItemsCount() {
		return items.length;
	}

	public String getItem(int index) {
		if (index < 0 || index >= items.length) {
			return null;
		}
		return items[index].toString();
	}

	public int getMaximumLength() {
		return length;
	}
}
