/*
 * Groups two counters, three int status flags and two lists, one of Words and one of Questios. It
 * carries no @Table annotation, unlike the neighbouring entity classes.
 */
package com.pellaro.bw.model;

import java.util.List;

public class QuestionList {
    private int questionRightNum;
    private int questionTotalNum;
    private int isOver;
    private int isFirstDone;
    /**
     * Defaults to -1 while the other flags default to 0, so -1 shows the value was never assigned.
     */
    private int isDoneEver = -1;

    /**
     * Both lists are null until their setters run, and the setters store the given list reference
     * itself.
     */
    private List<Words> wordList;
    private List<Questios> questionList;

    public int getIsDoneEver() {
        return isDoneEver;
    }

    public void setIsDoneEver(int isDoneEve) {
        this.isDoneEver = isDoneEve;
    }

    public int getQuestionRightNum() {
        return questionRightNum;
    }

    public void setQuestionRightNum(int questionRightNum) {
        this.questionRightNum = questionRightNum;
    }

    public int getIsOver() {
        return isOver;
    }

    public void setIsOver(int isOver) {
        this.isOver = isOver;
    }

    public int getIsFirstDone() {
        return isFirstDone;
    }

    public void setIsFirstDone(int isFirstDone) {
        this.isFirstDone = isFirstDone;
    }

    public int getQuestionTotalNum() {
        return questionTotalNum;
    }

    public void setQuestionTotalNum(int questionTotalNum) {
        this.questionTotalNum = questionTotalNum;
    }

    public List<Words> getWordList() {
        return wordList;
    }

    public void setWordList(List<Words> wordList) {
        this.wordList = wordList;
    }

    public List<Questios> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<Questios> questionList) {
        this.questionList = questionList;
    }
}
