package com.sina.lcs.aquote.quote.enums;

/**
 * The plate lists of the plate rank screen, in page order: the type is also the page index and
 * the plate type the rank query asks for.
 */
public enum PlateRankType {
    ALL(0),
    INDUSTRY(1),
    CONCEPT(2),
    AREA(3);

    private final int type;

    PlateRankType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
