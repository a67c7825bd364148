/*
 * Builds and caches Retrofit proxies of ChartDataApi. The first is built through RetrofitFactory2
 * for the chart detail domain. The second is built by hand with its own Gson that reads DateTime
 * fields, plus an RxJava2 call adapter. Each getter is synchronized and creates its proxy once, on
 * first use. The two parse helpers read date strings as Asia/Shanghai time.
 */
package com.nortevio.chart.service;

import com.nortevio.chart.ChartDataApi;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.jalroto.provider.AppConfig;
import com.jalroto.provider.RetrofitFactory2;
import com.jalroto.provider.converter.GsonConverterFactory2;
import com.jalroto.provider.serverConfig.ServerDomainType;
import com.pelrezo.framework.network.httpserver.HostConfig;

import java.lang.reflect.Type;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class ChartApiFactory {
    /**
     * Lazily built caches; clear resets only chartDataApi, so the next getChartDataApi call builds
     * a new proxy while gkpChartDataApi is kept.
     */
    private static ChartDataApi chartDataApi;
    private static ChartDataApi gkpChartDataApi;

    public static void init(AppConfig appConfig) {
        RetrofitFactory2.setAppConfig(appConfig);
    }

    public static void clear() {
        chartDataApi = null;
    }

    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public synchronized static ChartDataApi getChartDataApi() {
        if (chartDataApi == null) {
            Retrofit retrofit = RetrofitFactory2.createGsonRetrofit(ServerDomainType.CHART_DETAIL);
            chartDataApi = retrofit.create(ChartDataApi.class);
        }
        return chartDataApi;
    }

    public synchronized static ChartDataApi getGKPChartDataApi() {
        if (gkpChartDataApi == null) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            // accepts "yyyyMMdd HH:mm:ss", "yyyyMMdd" or epoch seconds
            gsonBuilder.registerTypeAdapter(DateTime.class, new JsonDeserializer<DateTime>() {
                @Override
                public DateTime deserialize(JsonElement json, Type typeOfT,
                        JsonDeserializationContext context) throws JsonParseException {
                    DateTime dateTime;
                    // Tries each format in turn, and each failure falls through to the next; if
                    // all three fail the field becomes null instead of failing the whole response.
                    try {
                        dateTime = parse_yyyyddMM_hhmmss(json.getAsString());
                    } catch (Exception e) {
                        try {
                            dateTime = parse_yyyyddMM(json.getAsString());
                        } catch (Exception e1) {
                            try {
                                // A number is taken as seconds and turned into milliseconds; e.g.
                                // 1500 becomes 1,500,000 ms since the epoch. A number also fails
                                // the two string patterns first, which leads here.
                                dateTime = new DateTime(json.getAsJsonPrimitive().getAsLong() * 1000);
                            } catch (Exception e2) {
                                dateTime = null;
                            }
                        }
                    }
                    return dateTime;
                }
            });
            Gson gson = gsonBuilder.create();

            // The base URL goes through HostConfig.resolve, and the RxJava2 adapter lets
            // ChartDataApi methods return RxJava types.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(HostConfig.resolve("http://chart-api.example"))
                    .addConverterFactory(GsonConverterFactory2.createWithGson(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            gkpChartDataApi = retrofit.create(ChartDataApi.class);
        }
        return gkpChartDataApi;
    }

    /**
     * Builds a new formatter on each call and fixes the zone to Asia/Shanghai, so parsed values do
     * not depend on the device's zone; input that does not match the pattern throws.
     */
    public static DateTime parse_yyyyddMM_hhmmss(String time) {
        DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyyMMdd HH:mm:ss");
        fmt = fmt.withZone(DateTimeZone.forTimeZone(TimeZone.getTimeZone("Asia/Shanghai")));
        return DateTime.parse(time, fmt);
    }

    /**
     * Date-only version of the parser above; the time fields become midnight in Asia/Shanghai.
     */
    public static DateTime parse_yyyyddMM(String time) {
        DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyyMMdd");
        fmt = fmt.withZone(DateTimeZone.forTimeZone(TimeZone.getTimeZone("Asia/Shanghai")));
        return DateTime.parse(time, fmt);
    }
}
