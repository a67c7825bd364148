package com.lorneza.socketprovider.config;

import android.net.Uri;

import com.pelrezo.framework.network.httpserver.HostConfig;

/**
 * Settings of the quote socket: the server it connects to, and the push frequency (a
 * Service.FrequencyType number) that each kind of request asks for.
 * <p>
 * The server is the quote host in production; in the test environment it is the test host
 * (HostConfig.testHost(), e.g. "http://127.0.0.1:9005"), whose port is then the socket's port.
 */
public class QuoteSettings {
    private static final String QUOTE_SERVER = "http://quote-socket.broker.example:9005";

    private static final QuoteSettings instance = new QuoteSettings();

    private int dynaFrequency = 0;
    private int tickFrequency = 0;
    private int mmpFrequency = 0;
    private int brokerFrequency = 0;
    private int klineFrequency = 0;
    private int minFrequency = 0;

    public static QuoteSettings getInstance() {
        return instance;
    }

    public String getHost() {
        return server().getHost();
    }

    public int getPort() {
        return server().getPort();
    }

    private Uri server() {
        return Uri.parse(HostConfig.resolve(QUOTE_SERVER));
    }

    public int getDynaFrequency() {
        return dynaFrequency;
    }

    public int getTickFrequency() {
        return tickFrequency;
    }

    public int getMmpFrequency() {
        return mmpFrequency;
    }

    public int getBrokerFrequency() {
        return brokerFrequency;
    }

    public int getKlineFrequency() {
        return klineFrequency;
    }

    public int getMinFrequency() {
        return minFrequency;
    }
}
