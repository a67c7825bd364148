/*
 * Holds one keyword string behind a getter and setter. The keyword is null until set.
 */
package com.sina.licaishilibrary.model;

import java.io.Serializable;

public class TopicKeywordModel implements Serializable {

    private String word;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
