package cn.bravelix.perofficial.model;

import java.io.Serializable;

/**
 * The answer to a search over everything: the stocks, planners, viewpoints and news found.
 */
public class MSearchAllData implements Serializable {
    private MSearchAll data;

    public MSearchAll getData() {
        return data;
    }

    public void setData(MSearchAll data) {
        this.data = data;
    }
}
