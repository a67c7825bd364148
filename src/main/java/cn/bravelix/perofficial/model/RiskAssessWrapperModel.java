package cn.bravelix.perofficial.model;

import com.sina.financefund.model.RiskAssessModel;

import java.io.Serializable;
import java.util.List;

/**
 * The risk questionnaire: its questions, each with its answers.
 */
public class RiskAssessWrapperModel implements Serializable {
    private List<RiskAssessModel> question_list;

    public List<RiskAssessModel> getQuestion_list() {
        return question_list;
    }
}
