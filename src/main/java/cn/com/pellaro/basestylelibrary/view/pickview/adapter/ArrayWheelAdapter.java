/*
 * Presents an array as wheel items, turning each element into text with String.valueOf, so a null
 * element shows as "null".
 */
package cn.com.pellaro.basestylelibrary.view.pickview.adapter;

/**
 * 数组滚动条适配器. The array wheel adapter.
 * @param <T> the element type
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {
	private T[] items;
	private int length;

	/**
	 * @param items the items
	 */
	public ArrayWheelAdapter(T[] items) {
		this.items = items;
		for (T item : items) {
			// Longest element text, computed once here; later changes to the array contents are
			// not reflected.
			length = Math.max(length, String.valueOf(item).length());
		}
	}

	@Override
	public String getItem(int index) {
		// Out-of-range indexes give null, which WheelView treats as an empty slot and skips when
		// drawing.
		if (index >= 0 && index < items.length) {
			return String.valueOf(items[index]);
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public int getMaximumLength() {
		return length;
	}
}
