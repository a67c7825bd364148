/*
 * Holds the text for a risk-level tip: a level title, a feature description, a percentage width, a
 * risk hint and a risk notice, all Strings with plain accessors.
 */
package com.sina.financefund.model;

import java.io.Serializable;

/**
 * 基金风险测试tip model
 */
public class RiskTipModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private String level_title;//风险承受级别 例如：保守级
    private String feature;//特征描述
    /**
     * pro_width is stored as text, and nothing here adds or checks a percent sign or a range, so
     * callers must format it.
     */
    private String pro_width;//百分比
    private String qa_notic;//风险提示
    private String risk_notic;//风险告知书

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String getLevel_title() {
        return level_title;
    }

    public void setLevel_title(String level_title) {
        this.level_title = level_title;
    }

    public String getPro_width() {
        return pro_width;
    }

    public void setPro_width(String pro_width) {
        this.pro_width = pro_width;
    }

    public String getRisk_notic() {
        return risk_notic;
    }

    public void setRisk_notic(String risk_notic) {
        this.risk_notic = risk_notic;
    }

    public String getQa_notic() {
        return qa_notic;
    }

    public void setQa_notic(String qa_notic) { this.qa_notic = qa_notic; }

}
