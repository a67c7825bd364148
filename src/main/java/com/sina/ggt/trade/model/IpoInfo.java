/*
 * Describes one IPO offering as a set of strings plus a list of QtyListBean rows, each row holding
 * an id, qty and amount. Both classes implement Parcelable, with writeToParcel and the Parcel
 * constructor walking the fields in one shared order. Both also implement Serializable, so Java
 * serialization can write them when the list held is serializable. The outer constructor rebuilds
 * the list through createTypedArrayList with QtyListBean.CREATOR, and writeToParcel hands each row
 * to its own writeToParcel through writeTypedList. Apart from that transfer, the classes only
 * store and return values.
 */
package com.sina.ggt.trade.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * Implementing both interfaces means the hand-written parcel order and Serializable's
 * field-by-field form are separate formats, and a field change touches both.
 */
public class IpoInfo implements Parcelable, Serializable {

    /**
     * createFromParcel delegates to the protected Parcel constructor, the only path here that
     * rebuilds an instance from a parcel.
     */
    public static final Creator<IpoInfo> CREATOR = new Creator<IpoInfo>() {
        @Override
        public IpoInfo createFromParcel(Parcel in) {
            return new IpoInfo(in);
        }

        @Override
        public IpoInfo[] newArray(int size) {
            return new IpoInfo[size];
        }
    };

    /**
     * Fields are declared in a different order from the parcel: qty_list sits between
     * remaining_days and remaining here but is read and written last, so declaration order is no
     * guide to parcel order.
     */
    private String exchange_code;
    private String product_code;
    private String id;
    private String name;
    /**
     * ccy and every other scalar field are Strings, including prices, ratios, dates and counts; no
     * getter parses or validates them.
     */
    private String ccy;
    private String info_url;
    private String interest_rate;
    private String interest_day;
    private String charge;
    private String loan_charge;
    private String issued_shares;
    private String issue_price_range;
    /**
     * listing_date and app_listing_date are stored independently; this class does not derive one
     * from the other.
     */
    private String listing_date;
    private String allot_date;
    private String allot_price;
    private String max_margin_ratio;
    private String remark;
    private String start_time;
    private String close_time;
    private String margin_close_time;
    private String other_loan_ratio;
    private String allow_web_cancel;
    private String waive_web_charge;
    private String other_info_url;
    private String eipo;
    /**
     * Kept separately from close_time; nothing here derives one value from the other.
     */
    private String close_time_eipo;
    private String remaining_days;
    /**
     * A null list and an empty list stay distinct through a parcel: writeTypedList records null as
     * a marker that createTypedArrayList turns back into null, while an empty list comes back
     * empty.
     */
    private List<QtyListBean> qty_list;
    /**
     * Has a getter but no setter, so within this class only the Parcel constructor assigns it.
     */
    private String remaining;
    private String app_listing_date;
    private String app_close_time;
    private String company_url;

    /**
     * Leaves every field null, including qty_list, so getQty_list can return null.
     */
    public IpoInfo() {
    }

    /**
     * Reads 31 strings and then the list, mirroring writeToParcel one for one; a change to either
     * method needs the same change at the same position in the other.
     */
    protected IpoInfo(Parcel in) {
        exchange_code = in.readString();
        product_code = in.readString();
        id = in.readString();
        name = in.readString();
        ccy = in.readString();
        info_url = in.readString();
        interest_rate = in.readString();
        interest_day = in.readString();
        charge = in.readString();
        loan_charge = in.readString();
        issued_shares = in.readString();
        issue_price_range = in.readString();
        listing_date = in.readString();
        allot_date = in.readString();
        allot_price = in.readString();
        max_margin_ratio = in.readString();
        remark = in.readString();
        start_time = in.readString();
        close_time = in.readString();
        margin_close_time = in.readString();
        other_loan_ratio = in.readString();
        allow_web_cancel = in.readString();
        waive_web_charge = in.readString();
        other_info_url = in.readString();
        eipo = in.readString();
        close_time_eipo = in.readString();
        remaining_days = in.readString();
        remaining = in.readString();
        app_listing_date = in.readString();
        app_close_time = in.readString();
        company_url = in.readString();
        // Each element is rebuilt by QtyListBean.CREATOR; the result is an ArrayList even if the
        // list written out was another List type.
        qty_list = in.createTypedArrayList(QtyListBean.CREATOR);
    }

    public String getRemaining() {
        return remaining;
    }

    public String getApp_listing_date() {
        return app_listing_date;
    }

    public void setApp_listing_date(String app_listing_date) {
        this.app_listing_date = app_listing_date;
    }

    public String getApp_close_time() {
        return app_close_time;
    }

    public void setApp_close_time(String app_close_time) {
        this.app_close_time = app_close_time;
    }

    public String getCompany_url() {
        return company_url;
    }

    public void setCompany_url(String company_url) {
        this.company_url = company_url;
    }

    public String getExchange_code() {
        return exchange_code;
    }

    public void setExchange_code(String exchange_code) {
        this.exchange_code = exchange_code;
    }

    public String getProduct_code() {
        return product_code;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCcy() {
        return ccy;
    }

    public void setCcy(String ccy) {
        this.ccy = ccy;
    }

    public String getInfo_url() {
        return info_url;
    }

    public void setInfo_url(String info_url) {
        this.info_url = info_url;
    }

    public String getInterest_rate() {
        return interest_rate;
    }

    public void setInterest_rate(String interest_rate) {
        this.interest_rate = interest_rate;
    }

    public String getInterest_day() {
        return interest_day;
    }

    public void setInterest_day(String interest_day) {
        this.interest_day = interest_day;
    }

    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public String getLoan_charge() {
        return loan_charge;
    }

    public void setLoan_charge(String loan_charge) {
        this.loan_charge = loan_charge;
    }

    public String getIssued_shares() {
        return issued_shares;
    }

    public void setIssued_shares(String issued_shares) {
        this.issued_shares = issued_shares;
    }

    public String getIssue_price_range() {
        return issue_price_range;
    }

    public void setIssue_price_range(String issue_price_range) {
        this.issue_price_range = issue_price_range;
    }

    public String getListing_date() {
        return listing_date;
    }

    public void setListing_date(String listing_date) {
        this.listing_date = listing_date;
    }

    public String getAllot_date() {
        return allot_date;
    }

    public void setAllot_date(String allot_date) {
        this.allot_date = allot_date;
    }

    public String getAllot_price() {
        return allot_price;
    }

    public void setAllot_price(String allot_price) {
        this.allot_price = allot_price;
    }

    public String getMax_margin_ratio() {
        return max_margin_ratio;
    }

    public void setMax_margin_ratio(String max_margin_ratio) {
        this.max_margin_ratio = max_margin_ratio;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getClose_time() {
        return close_time;
    }

    public void setClose_time(String close_time) {
        this.close_time = close_time;
    }

    public String getMargin_close_time() {
        return margin_close_time;
    }

    public void setMargin_close_time(String margin_close_time) {
        this.margin_close_time = margin_close_time;
    }

    public String getOther_loan_ratio() {
        return other_loan_ratio;
    }

    public void setOther_loan_ratio(String other_loan_ratio) {
        this.other_loan_ratio = other_loan_ratio;
    }

    public String getAllow_web_cancel() {
        return allow_web_cancel;
    }

    public void setAllow_web_cancel(String allow_web_cancel) {
        this.allow_web_cancel = allow_web_cancel;
    }

    public String getWaive_web_charge() {
        return waive_web_charge;
    }

    public void setWaive_web_charge(String waive_web_charge) {
        this.waive_web_charge = waive_web_charge;
    }

    public String getOther_info_url() {
        return other_info_url;
    }

    public void setOther_info_url(String other_info_url) {
        this.other_info_url = other_info_url;
    }

    public String getEipo() {
        return eipo;
    }

    public void setEipo(String eipo) {
        this.eipo = eipo;
    }

    public String getClose_time_eipo() {
        return close_time_eipo;
    }

    public void setClose_time_eipo(String close_time_eipo) {
        this.close_time_eipo = close_time_eipo;
    }

    public String getRemaining_days() {
        return remaining_days;
    }

    public void setRemaining_days(String remaining_days) {
        this.remaining_days = remaining_days;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it also change this object's
     * list.
     */
    public List<QtyListBean> getQty_list() {
        return qty_list;
    }

    /**
     * Stores the given reference without copying; a later change to that list shows up here.
     */
    public void setQty_list(List<QtyListBean> qty_list) {
        this.qty_list = qty_list;
    }

    /**
     * 0 because neither this object nor its rows carry file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The parameter i holds the write flags and is not read. Strings are written in the order the
     * Parcel constructor reads them, ending with remaining, app_listing_date, app_close_time and
     * company_url before the list.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(exchange_code);
        parcel.writeString(product_code);
        parcel.writeString(id);
        parcel.writeString(name);
        parcel.writeString(ccy);
        parcel.writeString(info_url);
        parcel.writeString(interest_rate);
        parcel.writeString(interest_day);
        parcel.writeString(charge);
        parcel.writeString(loan_charge);
        parcel.writeString(issued_shares);
        parcel.writeString(issue_price_range);
        parcel.writeString(listing_date);
        parcel.writeString(allot_date);
        parcel.writeString(allot_price);
        parcel.writeString(max_margin_ratio);
        parcel.writeString(remark);
        parcel.writeString(start_time);
        parcel.writeString(close_time);
        parcel.writeString(margin_close_time);
        parcel.writeString(other_loan_ratio);
        parcel.writeString(allow_web_cancel);
        parcel.writeString(waive_web_charge);
        parcel.writeString(other_info_url);
        parcel.writeString(eipo);
        parcel.writeString(close_time_eipo);
        parcel.writeString(remaining_days);
        parcel.writeString(remaining);
        parcel.writeString(app_listing_date);
        parcel.writeString(app_close_time);
        parcel.writeString(company_url);
        // Written last, after all 31 strings, because the constructor reads it last; it writes a
        // count and then each row through QtyListBean.writeToParcel.
        parcel.writeTypedList(qty_list);
    }

    /**
     * One quantity row inside qty_list; it keeps its own three-string parcel layout so the outer
     * class can write and read it as a typed list.
     */
    public static class QtyListBean implements Parcelable, Serializable {

        private String id;
        private String qty;
        private String amount;

        /**
         * Creates an empty row whose three fields stay null until set.
         */
        public QtyListBean() {
        }

        /**
         * Reads id, qty and amount in that order, matching writeToParcel below.
         */
        protected QtyListBean(Parcel in) {
            id = in.readString();
            qty = in.readString();
            amount = in.readString();
        }

        /**
         * Passed to createTypedArrayList by the outer Parcel constructor to rebuild each row.
         */
        public static final Creator<QtyListBean> CREATOR = new Creator<QtyListBean>() {
            @Override
            public QtyListBean createFromParcel(Parcel in) {
                return new QtyListBean(in);
            }

            @Override
            public QtyListBean[] newArray(int size) {
                return new QtyListBean[size];
            }
        };

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Returned as stored text; any numeric use needs parsing by the caller.
         */
        public String getQty() {
            return qty;
        }

        public void setQty(String qty) {
            this.qty = qty;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes id, qty and amount in the order the row's Parcel constructor reads them; the
         * flags parameter is unused.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(id);
            parcel.writeString(qty);
            parcel.writeString(amount);
        }
    }
}
