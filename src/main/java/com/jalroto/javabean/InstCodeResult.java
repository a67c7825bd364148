/*
 * Generic response envelope like Result, but Comm is typed as a CommBean holding a list of
 * StockBean entries instead of an untyped object. Gson fills it from a reply; a caller checks
 * isSuccess, then reads data, datas or Comm.getStock(). toJson writes the whole object, nested
 * Comm included, through the shared Gson instance.
 */
package com.jalroto.javabean;

import com.google.gson.annotations.SerializedName;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class InstCodeResult<T> implements Jsonable {
    /**
     * Rc has no annotation, so Gson maps it to the JSON key Rc; -1 remains if the reply omits it.
     */
    public int Rc = -1;
    @SerializedName("data")
    public T data;
    @SerializedName("datas")
    public List<T> datas;
    @SerializedName("dataCount")
    private int dataCount;

    @SerializedName("Ver")
    public String version = "";

    @SerializedName("errorCode")
    public int errorCode = -1;

    @SerializedName("errorMsg")
    public String errorMsg = "";


    /**
     * Only errorCode 0 counts as success; because the field starts at -1, a reply lacking
     * errorCode is treated as a failure.
     */
    public boolean isSuccess() {
        return errorCode == 0;
    }

    @Override
    public String toJson() {
        return NBSGsonInstrumentation.toJson(GsonUtil.getGson(), this);
    }

    /**
     * Comm stays null when the reply has no Comm key, so callers of getStock() need to check Comm
     * first.
     */
    public @SerializedName("Comm")
    CommBean Comm;

    public static class CommBean {

        private List<StockBean> stock;

        public List<StockBean> getStock() {
            return stock;
        }

        public void setStock(List<StockBean> stock) {
            this.stock = stock;
        }

        public static class StockBean {

            /**
             * These fields carry no annotations, so JSON keys must match the field names exactly,
             * case included (TraDate, not traDate); an absent Decm reads as 0.
             */
            private String Type;
            private String TraDate;
            private String TraTimes;
            private String TraTimeTs;
            private int Decm;
            private String PriUnit;

            public String getType() {
                return Type;
            }

            public void setType(String Type) {
                this.Type = Type;
            }

            public String getTraDate() {
                return TraDate;
            }

            public void setTraDate(String TraDate) {
                this.TraDate = TraDate;
            }

            public String getTraTimes() {
                return TraTimes;
            }

            public void setTraTimes(String TraTimes) {
                this.TraTimes = TraTimes;
            }

            public String getTraTimeTs() {
                return TraTimeTs;
            }

            public void setTraTimeTs(String TraTimeTs) {
                this.TraTimeTs = TraTimeTs;
            }

            public int getDecm() {
                return Decm;
            }

            public void setDecm(int Decm) {
                this.Decm = Decm;
            }

            public String getPriUnit() {
                return PriUnit;
            }

            public void setPriUnit(String PriUnit) {
                this.PriUnit = PriUnit;
            }
        }
    }

}
