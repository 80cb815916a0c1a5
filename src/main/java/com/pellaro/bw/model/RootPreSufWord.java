package com.pellaro.bw.model;

import java.util.List;

public class RootPreSufWord {
    private RootPreSuf rootPreSuf;
    /**
     * An int, so it reads 0 until setBwBookWordIdInfoId is called.
     */
    private int bwBookWordIdInfoId;

    private List<RootPreSuf> rootPreSufList;
    private List<FixMeanWord> fixMeanWordList;

    public RootPreSuf getRootPreSuf() {
        return rootPreSuf;
    }

    public void setRootPreSuf(RootPreSuf rootPreSuf) {
        this.rootPreSuf = rootPreSuf;
    }

    public int getBwBookWordIdInfoId() {
        return bwBookWordIdInfoId;
    }

    public void setBwBookWordIdInfoId(int bwBookWordIdInfoId) {
        this.bwBookWordIdInfoId = bwBookWordIdInfoId;
    }

    public List<RootPreSuf> getRootPreSufList() {
        return rootPreSufList;
    }

    public void setRootPreSufList(List<RootPreSuf> rootPreSufList) {
        this.rootPreSufList = rootPreSufList;
    }

    public List<FixMeanWord> getFixMeanWordList() {
        return fixMeanWordList;
    }

    public void setFixMeanWordList(List<FixMeanWord> fixMeanWordList) {
        this.fixMeanWordList = fixMeanWordList;
    }


    /**
     * A non-static inner class: creating one with new needs an existing RootPreSufWord, as in
     * outer.new RootPreSuf().
     */
    public class RootPreSuf {

        private int type;
        private String fixWord;
        private String chineseMean;
        /**
         * wordFixMeans is null until set, so callers iterating it must check first.
         */
        private List<WordFixMean> wordFixMeans;

        public List<WordFixMean> getWordFixMeans() {
            return wordFixMeans;
        }

        public void setWordFixMeans(List<WordFixMean> wordFixMeans) {
            this.wordFixMeans = wordFixMeans;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getFixWord() {
            return fixWord;
        }

        public void setFixWord(String fixWord) {
            this.fixWord = fixWord;
        }

        public String getChineseMean() {
            return chineseMean;
        }

        public void setChineseMean(String chineseMean) {
            this.chineseMean = chineseMean;
        }
    }

    public class FixMeanWord {
        private String word;
        private List<FixMeanWordMean> meanList;

        public List<FixMeanWordMean> getMeanList() {
            return meanList;
        }

        public void setMeanList(List<FixMeanWordMean> meanList) {
            this.meanList = meanList;
        }

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }
    }

    public class FixMeanWordMean {
        private String wordProperty;
        private String wordMean;

        /**
         * Appends a dot only when none is present anywhere in the text: "n" becomes "n.", while
         * "adj." and "v.t" come back unchanged. wordProperty must be set first, since contains is
         * called on it. The stored field keeps the raw value.
         */
        public String getWordProperty() {
            if (!wordProperty.contains("."))
                return wordProperty + ".";
            else
                return wordProperty;
        }

        public void setWordProperty(String wordProperty) {
            this.wordProperty = wordProperty;
        }

        public String getWordMean() {
            return wordMean;
        }

        public void setWordMean(String wordMean) {
            this.wordMean = wordMean;
        }
    }
}
