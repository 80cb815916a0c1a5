/*
 * Callback that a CustomButton calls on its second click, passing itself.
 */
package com.pellaro.cancel.button;

/**
 * 按钮点击事件，用于点击按钮后对已选列表做出响应
 */
public interface ButtonInterface {
	void deleteButton(CustomButton button);
}
