/*
 * Listener for quote-subscription packets that accepts four subscribe commands. It parses each
 * body into a Quote with a Gson that reads DateTime fields from either a formatted string or epoch
 * seconds, and passes valid quotes to onProcess. Malformed JSON and failed sends call onFailure.
 */
package com.prisalio.gbs.quote.listener;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.prisalio.gbs.quote.model.Quote;
import com.prisalio.gbs.quote.network.Command;
import com.prisalio.gbs.quote.network.Connection;
import com.prisalio.gbs.quote.network.Packet;
import com.prisalio.gbs.quote.network.QuotePacket;

import java.lang.reflect.Type;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * @ClassName: QuoteListener
 */

public abstract class QuoteListener implements PacketListener {

    @Override
    public boolean shouldProcess(Packet packet) {
        QuotePacket quotePacket = (QuotePacket) packet;
        // A packet qualifies if the header's sequenceNo holds any of the four subscribe command
        // ids; all other packets are skipped.
        return quotePacket.header.sequenceNo == Command.SUBSCRIBE_QUOTE.getId()
                || quotePacket.header.sequenceNo == Command.SUBSCRIBE_QUOTE_BACK.getId()
                || quotePacket.header.sequenceNo == Command.SUBSCRIBE_QUOTE_BACK_HK.getId()
                || quotePacket.header.sequenceNo == Command.SUBSCRIBE_QUOTE_BACK_US.getId();
    }

    @Override
    public void processReceiverPacket(Packet packet, Connection connection) {
        try {
            QuotePacket quotePacket = (QuotePacket) packet;
            // A fresh Gson, with its adapter, is built for every packet.
            GsonBuilder gsonBuilder = new GsonBuilder();
            // Accepts a formatted date string, falling back to epoch seconds
            gsonBuilder.registerTypeAdapter(DateTime.class, new JsonDeserializer<DateTime>() {
                @Override
                public DateTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                    DateTime time = null;
                    try {
                        time = parse_yyyyddMM(json.getAsString());
                    } catch (Exception e) {
                        try {
                            // Epoch seconds are multiplied by 1000 to get milliseconds, so a value
                            // of 90 yields 90000 ms after the epoch.
                            time = new DateTime(json.getAsJsonPrimitive().getAsLong() * 1000);
                        } catch (Exception sub) {
                            // Returning null instead of throwing lets parsing go on, leaving that
                            // field null.
                            time = null;
                        }
                    }
                    return time;
                }
            });

            Gson gson = gsonBuilder.create();
            Quote quote = gson.fromJson(quotePacket.body, Quote.class);
            // A quote lacking quoteId or UpdTm, for instance when neither date form matched, is
            // dropped silently without calling onFailure.
            if (quote != null && !TextUtils.isEmpty(quote.quoteId) && quote.UpdTm != null) {
                onProcess(Command.fromId(quotePacket.header.sequenceNo), quote);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            onFailure();
        }
    }

    @Override
    public void processSendFailPacket(Packet packet, Connection connection) {
        onFailure();
    }

    private DateTime parse_yyyyddMM(String source) {
        DateTimeFormatter format = DateTimeFormat.forPattern("");
        format.withZone(DateTimeZone.forTimeZone(TimeZone.getTimeZone("asia/shanghai")));
        // Joda's parse throws on input that does not fit the format, which the deserializer
        // catches before trying the epoch form.
        DateTime dateTime = DateTime.parse(source, format);
        return dateTime;
    }

    public abstract void onProcess(Command command, Quote quote);

    public abstract void onFailure();
}
