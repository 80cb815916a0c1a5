/*
 * Pairs a meanId with a wordId, both held as strings, with plain accessors and no @Table
 * annotation.
 */
package com.pellaro.bw.model;

public class Words {
		private String meanId;
			
		private String wordId;

		public String getMeanId() {
			return meanId;
		}

		public void setMeanId(String meanId) {
			this.meanId = meanId;
		}

		public String getWordId() {
			return wordId;
		}

		public void setWordId(String wordId) {
			this.wordId = wordId;
		}
		
		
}
