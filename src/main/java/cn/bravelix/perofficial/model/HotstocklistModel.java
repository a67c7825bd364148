package cn.bravelix.perofficial.model;

import java.io.Serializable;

/**
 * A stock of the hot stocks list, whether it is among the user's stocks, and its name.
 */
public class HotstocklistModel implements Serializable {
    private String symbol;
    private int is_user_symbol;
    private SymbolInfo symbol_info;

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public int getIs_user_symbol() {
        return is_user_symbol;
    }

    public void setIs_user_symbol(int is_user_symbol) {
        this.is_user_symbol = is_user_symbol;
    }

    public SymbolInfo getSymbol_info() {
        return symbol_info;
    }

    public void setSymbol_info(SymbolInfo symbol_info) {
        this.symbol_info = symbol_info;
    }

    /**
     * The stock's name.
     */
    public static class SymbolInfo implements Serializable {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
