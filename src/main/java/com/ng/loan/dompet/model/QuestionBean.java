/*
 * Holds one question as an index, its text value and an answer string, serializable and kept
 * through shrinking by @Keep; each accessor reads or writes its field directly with no checks or
 * defaults.
 */
package com.ng.loan.dompet.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class QuestionBean implements Serializable {

    private String answer;
    private int questionIndex;
    private String questionValue;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getQuestionIndex() {
        return questionIndex;
    }

    public void setQuestionIndex(int questionIndex) {
        this.questionIndex = questionIndex;
    }

    public String getQuestionValue() {
        return questionValue;
    }

    public void setQuestionValue(String questionValue) {
        this.questionValue = questionValue;
    }
}
