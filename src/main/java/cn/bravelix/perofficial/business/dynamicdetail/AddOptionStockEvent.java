/*
 * Carries the result of adding a stock to the watch list: a type code (SUCCESS or FIALED), a list
 * position and an is_add flag.
 */
package cn.bravelix.perofficial.business.dynamicdetail;

public class AddOptionStockEvent {

    public boolean is_add;
    public int position;
    public int type;
    public static final int FIALED = -1;
    public static final int SUCCESS = 1;

    public AddOptionStockEvent(int type) {
        this.type = type;
    }

    /**
     * Builds a SUCCESS event only; a FIALED event has to be made through the constructor.
     */
    public static AddOptionStockEvent successAddStockEvent(int position, boolean is_add){
        AddOptionStockEvent addOptionStockEvent = new AddOptionStockEvent(SUCCESS);
        addOptionStockEvent.is_add = is_add;
        addOptionStockEvent.position = position;
        return addOptionStockEvent;
    }
}
