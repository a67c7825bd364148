/*
 * Holds one quotation socket message together with its request settings, such as market,
 * instrument, sub type, period, industry, stock pool code and a callback. A packet to send is
 * built with the no-argument constructor and setters, then parse frames msg for the wire; a
 * received packet is decoded from OriginalData, which fills msg, head and body. getReqId and
 * getMsgID read the head, and getType sorts packets by market.
 */
package com.sina.lcs.lcs_quote_service.socket.packet;

import com.sina.lcs.co_quote_service.tcpimpl.IQuoPacket;
import com.sina.lcs.lcs_quote_service.proto.BaseProto;
import com.sina.lcs.lcs_quote_service.proto.MsgIDProto;
import com.sina.lcs.lcs_quote_service.proto.quote.ServiceProto;
import com.sina.lcs.lcs_quote_service.socket.constants.PktType;
import com.sina.lcs.lcs_quote_service.socket.listener.QuoSocketCallback;
import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.core.pojo.OriginalData;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.jetbrains.annotations.NotNull;

public class BaseQuoPacket implements IQuoPacket, ISendable {

    private static final String TAG = "BaseQuoPacket";
    private BaseProto.BaseMsg msg;
    private BaseProto.BaseHead head;
    private BaseProto.BaseBody body;
    private Object msgData;
    private QuoSocketCallback callback;
    protected String market;
    protected String instrument;
    protected ServiceProto.SubType subType;
    protected ServiceProto.PeriodType periodType;
    protected String industry;
    protected String stockPoolCode;

    /**
     * Only the period and sub type get defaults here; msg stays null, so setMsg must be called
     * before parse, which reads msg directly.
     */
    public BaseQuoPacket(){
        periodType = ConnPool.DEFAULT_PERIOD;
        subType = ServiceProto.SubType.SubNone;
    }

    /**
     * A null input, or bytes that fail to parse, leave msg, head and body null after the stack
     * trace is printed; periodType and subType also stay null on this path, and msgData is never
     * filled from received bytes.
     */
    public BaseQuoPacket(OriginalData originalData) {
        if (null == originalData) {
            return;
        }
        try {
            msg = BaseProto.BaseMsg.parseFrom(originalData.getBodyBytes());
            head = msg.getHead();
            body = msg.getBody();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public long getReqId(){
        if (head != null){
            return head.getReqID();
        }
        return 0;
    }

    public MsgIDProto.EnumMsgID getMsgID(){
        if (null != head) {
            return head.getMsgID();
        }
        return null;
    }

    public QuoSocketCallback getCallback() {
        return callback;
    }

    public void setCallback(QuoSocketCallback callback) {
        this.callback = callback;
    }

    public String getMarket() {
        return market;
    }

    public String getInstrument() {
        return instrument;
    }

    public BaseProto.BaseMsg getMsg() {
        return msg;
    }

    public void setMsg(BaseProto.BaseMsg msg) {
        this.msg = msg;
    }

    public BaseProto.BaseHead getHead() {
        return head;
    }

    public void setHead(BaseProto.BaseHead head) {
        this.head = head;
    }

    public BaseProto.BaseBody getBody() {
        return body;
    }

    public void setBody(BaseProto.BaseBody body) {
        this.body = body;
    }

    public Object getMsgData() {
        return msgData;
    }

    public void setMsgData(Object msgData) {
        this.msgData = msgData;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setInstrument(String instrument) {
        this.instrument = instrument;
    }

    public ServiceProto.PeriodType getPeriodType() {
        return periodType;
    }

    public void setPeriodType(ServiceProto.PeriodType periodType) {
        this.periodType = periodType;
    }

    public ServiceProto.SubType getSubType() {
        return subType;
    }

    public void setSubType(ServiceProto.SubType subType) {
        this.subType = subType;
    }

    public String getIndustry() {
        return this.industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }
    public String getStockPoolCode() {
        return this.stockPoolCode;
    }

    public void setStockPoolCode(String stockPoolCode) {
        this.stockPoolCode = stockPoolCode;
    }

    /**
     * The check ignores case, so "gold" or "Sge" gives TD, while any other market, including null,
     * gives A_HK_US.
     */
    public PktType getType() {
        return ("GOLD".equalsIgnoreCase(market) || "SGE".equalsIgnoreCase(market)) ? PktType.TD : PktType.A_HK_US;
    }

    @NotNull
    @Override
    public String toString() {
        // reqID comes from getReqId, so a packet without a head prints reqID=0.
        return "BaseQuoPacket{" +
                "market='" + market + '\'' +
                ", instrument='" + instrument + '\'' +
                ", subType=" + subType +
                ", periodType=" + periodType +
                ", reqID=" + getReqId() +
                '}';
    }

    @Override
    public byte[] parse() {
        // setHead and setBody do not rebuild msg, so only what was passed to setMsg or decoded in
        // the constructor is sent.
        byte[] bytes = msg.toByteArray();
        // 4-byte big-endian length prefix followed by the message bytes
        ByteBuffer buffer = ByteBuffer.allocate(bytes.length + 4);
        buffer.order(ByteOrder.BIG_ENDIAN);
        buffer.putInt(bytes.length);
        buffer.put(bytes);
        return buffer.array();
    }
}
