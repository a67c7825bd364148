/*
 * Picks a canned question at random, either from the built-in QUESTIONS or from a caller's array
 * or list. Each built-in template embeds REPLACE_CHARS, the "$$$$" marker the caller swaps for a
 * stock name.
 */
package com.sina.licaishicircle.constants;

import java.util.List;
import java.util.Random;

public class QuestionPool {
    public static String[] QUESTIONS = new String[]{
            "老师,请问$$$$后市如何?",
            "老师,我已有持仓$$$$,还能加仓吗?",
            "$$$$还有没有主力资金关注?",
            "$$$$已套牢,怎么做T自救!",
            "$$$$还会跌吗?",
            "$$$$,下一个拐点在哪里?",
            "$$$$,我已观察许久,什么时候可以买入?",
            "$$$$基本面如何,公司有问题吗?",
            "$$$$最新的财务数据如何解读?",
            "$$$$能长期持有吗?"
    };

    public static final String REPLACE_CHARS = "$$$$";

    /**
     * The bound is fixed at 10, matching the ten built-in entries; if QUESTIONS is reassigned to a
     * shorter array, this can throw ArrayIndexOutOfBoundsException.
     */
    public static String random() {
        Random ra = new Random();
        int raInt = ra.nextInt(10);
        return QUESTIONS[raInt];
    }

    public static String random(String[] questions) {
        // A null or empty array yields null rather than an exception from nextInt(0).
        if (questions == null || questions.length == 0) return null;

        Random ra = new Random();
        // nextInt(length) returns 0..length-1; with three questions the index is 0, 1 or 2, so the
        // range check passes.
        int raInt = ra.nextInt(questions.length);
        if (raInt >= 0 && raInt < questions.length) {
            return questions[raInt];
        }
        return Integer.toString(raInt);
    }


    public static String random(List<String> questions) {
        // A null or empty list returns null; a one-element list always returns that element.
        if (questions == null || questions.isEmpty()) return null;

        Random ra = new Random();
        int raInt = ra.nextInt(questions.size());
        if (raInt >= 0 && raInt < questions.size()) {
            return questions.get(raInt);
        }
        return null;
    }
}
