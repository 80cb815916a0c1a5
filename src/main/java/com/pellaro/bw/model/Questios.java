/*
 * Carries one question id together with two tip Strings, one for a wrong answer and one for a
 * right answer; QuestionList holds a list of these.
 */
package com.pellaro.bw.model;

public class Questios {
    private String questionId;
    private String errorTip;
    private String rightTip;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getErrorTip() {
        return errorTip;
    }

    public void setErrorTip(String errorTip) {
        this.errorTip = errorTip;
    }

    public String getRightTip() {
        return rightTip;
    }

    public void setRightTip(String rightTip) {
        this.rightTip = rightTip;
    }
}
