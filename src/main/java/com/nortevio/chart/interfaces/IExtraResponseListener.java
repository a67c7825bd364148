package com.nortevio.chart.interfaces;

import com.nortevio.chart.entity.QuoteTradeData;
import com.sina.lcs.lcs_quote_service.proto.quote.InstStatusProto;
import com.sina.lcs.lcs_quote_service.proto.quote.ServiceProto;
import com.sina.lcs.lcs_quote_service.proto.quote.SysAlarmProto;

import java.util.List;

/**
 * Hears the extra quote streams of one instrument (market and code) from its extra data center:
 * new ticks, system alarms or the trading status, and how they came (SubNone for the answer of
 * a query, SubOn for a push).
 */
public interface IExtraResponseListener {

    void processSuccessResponse(List<QuoteTradeData> quoteTradeDataList, List<SysAlarmProto.SysAlarm> alarmList,
                                InstStatusProto.TypeInstStatus typeInstStatus, ServiceProto.SubType subType,
                                String market, String code);

    void processErrorResponse(Throwable e, String market, String code);
}
