package com.pellaro.bw.view;

/**
 * Wheel adapter interface.
 */
public interface WheelAdapter {
	/**
	 * Gets items count
	 * 
	 * @return the count of wheel items
	 */
	public int getItemsCount();

	/**
	 * Gets a wheel item by index.
	 * 
	 * @param index
	 *            the item index
	 * @return the wheel item text or null
	 */
	public String getItem(int index);

	/**
	 * Gets queue of maximum wheel items length. Used to prevent wheel
	 * jittering. If you don't know the value of maximum length then return -1
	 * but it can affects on jittering.
	 * 
	 * @return the maximum length of item text or -1
	 */
	public int getMaximumLength();
}
