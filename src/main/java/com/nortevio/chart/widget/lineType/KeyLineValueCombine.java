package com.nortevio.chart.widget.lineType;

/**
 * A line type's value (key) with the popup entry that shows it.
 */
public class KeyLineValueCombine {
    private final String key;
    private final PopupLineTypeTab value;

    public KeyLineValueCombine(String key, PopupLineTypeTab value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public PopupLineTypeTab getValue() {
        return value;
    }
}
