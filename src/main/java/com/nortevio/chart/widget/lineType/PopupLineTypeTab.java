package com.nortevio.chart.widget.lineType;

/**
 * One entry of a line-type popup list: the text it shows.
 */
public class PopupLineTypeTab {
    private final String lineTypeShow;

    public PopupLineTypeTab(String lineTypeShow) {
        this.lineTypeShow = lineTypeShow;
    }

    public String getLineTypeShow() {
        return lineTypeShow;
    }
}
