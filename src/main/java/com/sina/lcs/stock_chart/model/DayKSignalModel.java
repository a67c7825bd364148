package com.sina.lcs.stock_chart.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/**
 * Day-K signal data of one stock, as the stock-info signal API answers it: the long/short signals,
 * the miracle band (with its key dates and whether the user subscribed), the trend label, the wave
 * notes, the learning links of the signal pop and the support/pressure prices of the sub chart.
 */
public class DayKSignalModel implements Parcelable {
    private List<SignalBean> signal;
    private MagicalRangeBean magical_range;
    private List<AdvancedLearningBean> advanced_learning;
    private StockTrendBean stock_trend;
    private List<StockWaveBean> stock_wave;
    private SubBean sub;
    private String optional_guidance;
    /** The gold channel (黄金通道) index: is_open "1" when the user may see it. */
    public GoldenChannelBean golden_channel;

    /** The quote page hands the model to its landscape page in the intent: it travels as its JSON. */
    public static final Creator<DayKSignalModel> CREATOR = new Creator<DayKSignalModel>() {
        @Override
        public DayKSignalModel createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), DayKSignalModel.class);
        }

        @Override
        public DayKSignalModel[] newArray(int size) {
            return new DayKSignalModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static class GoldenChannelBean {
        public String is_open;
    }

    public List<SignalBean> getSignal() {
        return signal;
    }

    public void setSignal(List<SignalBean> signal) {
        this.signal = signal;
    }

    public MagicalRangeBean getMagical_range() {
        return magical_range;
    }

    public void setMagical_range(MagicalRangeBean magical_range) {
        this.magical_range = magical_range;
    }

    public List<AdvancedLearningBean> getAdvanced_learning() {
        return advanced_learning;
    }

    public void setAdvanced_learning(List<AdvancedLearningBean> advanced_learning) {
        this.advanced_learning = advanced_learning;
    }

    public StockTrendBean getStock_trend() {
        return stock_trend;
    }

    public void setStock_trend(StockTrendBean stock_trend) {
        this.stock_trend = stock_trend;
    }

    public List<StockWaveBean> getStock_wave() {
        return stock_wave;
    }

    public void setStock_wave(List<StockWaveBean> stock_wave) {
        this.stock_wave = stock_wave;
    }

    /** The guidance tip shown over the quote. */
    public String getOptional_guidance() {
        return optional_guidance;
    }

    public SubBean getSub() {
        return sub;
    }

    public void setSub(SubBean sub) {
        this.sub = sub;
    }

    /** One long/short signal: its name and how many times it fired. */
    public static class SignalBean {
        private String name;
        private String type;
        private int count;

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    /** The miracle band: the text explaining it, its key dates, and whether the user subscribed (1). */
    public static class MagicalRangeBean {
        private int is_subscription;
        private String explain;
        private List<BeatDateBean> beat_date;

        public int getIs_subscription() {
            return is_subscription;
        }

        public void setIs_subscription(int is_subscription) {
            this.is_subscription = is_subscription;
        }

        public String getExplain() {
            return explain;
        }

        public List<BeatDateBean> getBeat_date() {
            return beat_date;
        }

        /** One key date of the band on the day-K chart. */
        public static class BeatDateBean {
            private String date;
            private String type;

            public String getDate() {
                return date;
            }

            public String getType() {
                return type;
            }
        }
    }

    /** A learning link of the signal pop; its route says what it opens. */
    public static class AdvancedLearningBean {
        private String title;
        private RouteBean route;

        public String getTitle() {
            return title;
        }

        public RouteBean getRoute() {
            return route;
        }

        /** type is "trend", "planner" or "course"; relation_id the planner or course it opens. */
        public static class RouteBean {
            private String type;
            private String relation_id;
            private String index;
            private List<String> speech;

            public String getType() {
                return type;
            }

            public String getRelation_id() {
                return relation_id;
            }

            public String getIndex() {
                return index;
            }

            public String[] getSpeechArray() {
                return speech == null ? new String[0] : speech.toArray(new String[0]);
            }
        }
    }

    /** The trend label: is_show names the price line it stands at ("zl" = support), title its text. */
    public static class StockTrendBean {
        private String is_show;
        private String title;

        public String getIs_show() {
            return is_show;
        }

        public String getTitle() {
            return title;
        }
    }

    /** One wave note shown in the handicap flipper. */
    public static class StockWaveBean {
        private String app_article;

        public String getApp_article() {
            return app_article;
        }
    }

    /** Support (zl), trade and pressure (zc) prices as text. */
    public static class SubBean {
        private String zl;
        private String trade;
        private String zc;

        public String getZl() {
            return zl;
        }

        public String getTrade() {
            return trade;
        }

        public String getZc() {
            return zc;
        }
    }
}
