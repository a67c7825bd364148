package lthj.exchangestock.trade.core.model;

import java.util.ArrayList;

import lthj.exchangestock.trade.entity.QuestionInfo;

/**
 * Loads the questions of the risk exam; the answer carries them under "questions".
 */
public class ExamQuestionsRequest extends TradeResponse {

    public ArrayList<QuestionInfo> questions;

    @Override
    public String getRequestPath() {
        return "examQuestions";
    }
}
