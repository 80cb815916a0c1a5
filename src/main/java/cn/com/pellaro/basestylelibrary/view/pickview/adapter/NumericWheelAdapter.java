/*
 * Supplies the consecutive integers from minValue to maxValue as wheel items, optionally formatted
 * with a String.format pattern.
 */
package cn.com.pellaro.basestylelibrary.view.pickview.adapter;

/**
 * 数字滚动条适配器. Numeric wheel adapter.
 */
public class NumericWheelAdapter implements WheelAdapter {
	private int minValue;
	private int maxValue;
	// 格式化字符串，如"%02d"
	private String format;

	/**
	 * @param minValue the wheel min value
	 * @param maxValue the wheel max value
	 */
	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	/**
	 * @param minValue the wheel min value
	 * @param maxValue the wheel max value
	 * @param format the format string
	 */
	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public String getItem(int index) {
		// Index 0 maps to minValue: with range 1..12, index 3 gives 4, or "04" with format "%02d".
		if (index >= 0 && index < getItemsCount()) {
			int value = minValue + index;
			return format != null ? String.format(format, value) : Integer.toString(value);
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		// The range is inclusive, so 1..12 gives 12 items.
		return maxValue - minValue + 1;
	}

	@Override
	public int getMaximumLength() {
		// Digits of the larger magnitude plus one for a minus sign: for -5..12 that is 2 + 1 = 3.
		// The format pattern is not taken into account.
		int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
		int length = Integer.toString(max).length();
		if (minValue < 0) {
			length++;
		}
		return length;
	}
}
