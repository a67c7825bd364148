/*
 * Holds a risk assessment result as five Strings: the score, the mapped product risk level, a risk
 * alert flag, a notice and a formatted message, all read and set through plain accessors with no
 * parsing or checks.
 */
package com.sina.financefund.model;

import java.io.Serializable;

public class RiskAssessResultModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The score is text, so compare it numerically only after parsing; as Strings, "9" sorts after
     * "10".
     */
    private String riskability;//风险测评得分
    private String questionpoint;//问卷映射基金产品风险等级
    private String risk_alert_flag;//产品风险等级
    private String risk_notic;//风险通告

    private String riskability_format;//风险提示信息

    public String getRiskability() {
        return riskability;
    }
    public void setRiskability(String riskability) {
        this.riskability = riskability;
    }
    public String getQuestionpoint() {
        return questionpoint;
    }
    public void setQuestionpoint(String questionpoint) {
        this.questionpoint = questionpoint;
    }
    public String getRisk_alert_flag() {
        return risk_alert_flag;
    }
    public void setRisk_alert_flag(String risk_alert_flag) {
        this.risk_alert_flag = risk_alert_flag;
    }
    public String getRisk_notic() {
        return risk_notic;
    }
    public void setRisk_notic(String risk_notic) {
        this.risk_notic = risk_notic;
    }
    public String getRiskability_format() {
        return riskability_format;
    }
    public void setRiskability_format(String riskability_format) {
        this.riskability_format = riskability_format;
    }
}
