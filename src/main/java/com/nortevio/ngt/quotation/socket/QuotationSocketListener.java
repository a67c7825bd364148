package com.nortevio.ngt.quotation.socket;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.nortevio.ngt.quotation.data.HKIndex;
import com.nortevio.ngt.quotation.data.LongQuotation;
import com.nortevio.ngt.quotation.data.MinLine;
import com.nortevio.ngt.quotation.data.QuotationInfo;
import com.nortevio.ngt.quotation.data.USIndex;
import com.nortevio.socket.core.SocketMessage;

import org.joda.time.DateTime;

/**
 * Reads the pushes of the quote socket and hands each one to the method of its kind. A pushed frame
 * holds one line per topic, "topic=" followed by the JSON of the model's fields (times in epoch
 * milliseconds): "ml_" plus an id is the minute line, an id plus "_i" its trading state, "rt_hk"
 * plus a code a Hong Kong index, "usr_" plus a code a US index, and a bare id (no "_") the full
 * quote of that instrument. Topics a subclass does not accept in shouldProcess are skipped.
 */
public abstract class QuotationSocketListener implements QuotationMessageListener {
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(DateTime.class, (JsonDeserializer<DateTime>) (json, type, context) -> new DateTime(json.getAsLong()))
            .create();

    @Override
    public void onReceiveMessage(QuotationMessage message) {
        for (String line : message.getData().split("\n")) {
            int split = line.indexOf('=');
            if (split <= 0) {
                continue;
            }
            String topic = line.substring(0, split);
            String json = line.substring(split + 1);
            if (!shouldProcess(message, topic)) {
                continue;
            }
            if (topic.startsWith("ml_")) {
                onMinuteLine(GSON.fromJson(json, MinLine.class));
            } else if (topic.endsWith("_i")) {
                onQuoteInfo(GSON.fromJson(json, QuotationInfo.class));
            } else if (topic.startsWith("rt_hk")) {
                onHKIndex(GSON.fromJson(json, HKIndex.class));
            } else if (topic.startsWith("usr_")) {
                onUSIndex(GSON.fromJson(json, USIndex.class));
            } else if (topic.indexOf('_') < 0) {
                onQuotePrice(GSON.fromJson(json, LongQuotation.class));
            }
        }
    }

    protected boolean shouldProcess(SocketMessage message, String topic) {
        return true;
    }

    protected void onQuoteInfo(QuotationInfo quoteInfo) {
    }

    protected void onQuotePrice(LongQuotation longQuotation) {
    }

    protected void onMinuteLine(MinLine minLine) {
    }

    protected void onUSIndex(USIndex index) {
    }

    protected void onHKIndex(HKIndex index) {
    }
}
