/*
 * Lets the host supply book information, a question bank activity class and a test string.
 */
package com.pellaro.afterschoolpractice;

import com.pellaro.afterschoolpractice.entity.BookInformation;

public interface KhlxInterface {
	
	BookInformation getBookInformation();
	Class<?> getQuestionBankActivity();
	String getTest();
	
}
