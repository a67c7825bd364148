package com.sina.licaishilibrary.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * A stock in the user's optional (self-selected) list, as the server and the visitor store keep
 * it. Two entries are the same stock when their symbols match.
 */
public class MOptionalModel implements Serializable {
    private int id;
    private String symbol;
    private String name;
    private String title;
    private String type_text;
    private int stockType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType_text() {
        return type_text;
    }

    public void setType_text(String type_text) {
        this.type_text = type_text;
    }

    public int getStockType() {
        return stockType;
    }

    public void setStockType(int stockType) {
        this.stockType = stockType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MOptionalModel)) return false;
        return Objects.equals(symbol, ((MOptionalModel) o).symbol);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(symbol);
    }
}
