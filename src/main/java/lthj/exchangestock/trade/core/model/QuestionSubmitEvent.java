/*
 * Turns the answered questions into the questionSubmit form. For each question it walks the
 * options, joins the ItemSel of every option marked chosen, and stores the result under that
 * question's ItemNo.
 */
package lthj.exchangestock.trade.core.model;

import java.util.List;
import java.util.Map;

import lthj.exchangestock.trade.entity.QuestionInfo;
import lthj.exchangestock.trade.entity.QuestionItemInfo;

/**
 * Submits the risk exam's answers: one form field per question, named by its ItemNo, holding the
 * chosen options' ItemSel (several joined by ",").
 */
public class QuestionSubmitEvent extends TradeResponse {

    private final transient List<QuestionInfo> questions;

    public QuestionSubmitEvent(List<QuestionInfo> questions) {
        this.questions = questions;
    }

    @Override
    public String getRequestPath() {
        return "questionSubmit";
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = super.getRequestParams();
        for (QuestionInfo question : questions) {
            StringBuilder chosen = new StringBuilder();
            // A question with no option list, or with no option chosen, still sends its ItemNo
            // with an empty string.
            if (question.ItemRS != null) {
                for (QuestionItemInfo item : question.ItemRS) {
                    if (item.isChoosen) {
                        // The comma goes only before the second and later chosen options, so
                        // options with ItemSel A and C give "A,C".
                        if (chosen.length() > 0) {
                            chosen.append(',');
                        }
                        chosen.append(item.ItemSel);
                    }
                }
            }
            // If two questions share an ItemNo, only the later one's value is kept.
            params.put(question.ItemNo, chosen.toString());
        }
        return params;
    }
}
