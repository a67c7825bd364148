/*
 * Holds one bank card's details as private String fields plus a list of DetailCapitalModel, and
 * converts itself into a CapitcalModel. Every field has a plain getter and setter that stores or
 * returns the reference unchanged. toCapitcalModel copies some of these values into a new
 * CapitcalModel and also hands over this object, so the result can still reach the fields it does
 * not copy.
 */
package cn.bravelix.perofficial.model;

import java.io.Serializable;
import java.util.List;

/**
 * 银行卡
 */
public class MyBankCardModel implements Serializable {
    /**
     * The fixed id means the serialized version stays 1 even as fields are added or removed.
     */
    private static final long serialVersionUID = 1L;
    private String cardtype;
    private String useablesum;
    private String bankname;
    private String bank_img;
    private String bankacco;
    private String bankacco_form;
    private String tradeacco;
    private String bankacconame;
    private String bankfullname;
    private String bankserial;
    private String bank_code;
    private String capitalmode;
    private String bank_day_quota;
    private String bank_once_quota;
    /**
     * This list stays null until set, and toCapitcalModel passes it on without checking.
     */
    private List<DetailCapitalModel> detailcapitalmode;
    private String bank_img_s;

    public String getBank_img_s() {
        return bank_img_s;
    }

    public void setBank_img_s(String bank_img_s) {
        this.bank_img_s = bank_img_s;
    }

    public List<DetailCapitalModel> getDetailcapitalmode() {
        return detailcapitalmode;
    }

    public void setDetailcapitalmode(List<DetailCapitalModel> detailcapitalmode) {
        this.detailcapitalmode = detailcapitalmode;
    }

    public String getCapitalmode() {
        return capitalmode;
    }

    public void setCapitalmode(String capitalmode) {
        this.capitalmode = capitalmode;
    }

    public String getBank_day_quota() {
        return bank_day_quota;
    }

    public void setBank_day_quota(String bank_day_quota) {
        this.bank_day_quota = bank_day_quota;
    }

    public String getBank_once_quota() {
        return bank_once_quota;
    }

    public void setBank_once_quota(String bank_once_quota) {
        this.bank_once_quota = bank_once_quota;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getBankacco() {
        return bankacco;
    }

    public void setBankacco(String bankacco) {
        this.bankacco = bankacco;
    }

    public String getBankacco_form() {
        return bankacco_form;
    }

    public void setBankacco_form(String bankacco_form) {
        this.bankacco_form = bankacco_form;
    }

    public String getBankfullname() {
        return bankfullname;
    }

    public void setBankfullname(String bankfullname) {
        this.bankfullname = bankfullname;
    }

    public String getBankacconame() {
        return bankacconame;
    }

    public void setBankacconame(String bankacconame) {
        this.bankacconame = bankacconame;
    }

    public String getBankserial() {
        return bankserial;
    }

    public void setBankserial(String bankserial) {
        this.bankserial = bankserial;
    }

    public String getTradeacco() {
        return tradeacco;
    }

    public void setTradeacco(String tradeacco) {
        this.tradeacco = tradeacco;
    }

    public String getBank_img() {
        return bank_img;
    }

    public void setBank_img(String bank_img) {
        this.bank_img = bank_img;
    }

    public String getCardtype() {
        return cardtype;
    }

    public void setCardtype(String cardtype) {
        this.cardtype = cardtype;
    }

    public String getUseablesum() {
        return useablesum;
    }

    public void setUseablesum(String useablesum) {
        this.useablesum = useablesum;
    }

    public String getBank_code() {
        return bank_code;
    }

    public void setBank_code(String bank_code) {
        this.bank_code = bank_code;
    }

    /**
     * Builds a new CapitcalModel on each call. Card type, usable sum, bank name, trade account and
     * the detail list are carried across. Bank images, codes, quotas, full name, serial and
     * capital mode are not copied as values, but they stay reachable through the bankinfo back
     * reference.
     */
    public CapitcalModel toCapitcalModel(){
        CapitcalModel model = new CapitcalModel();
        model.setCardtype(getCardtype());
        model.setUseablesum(getUseablesum());
        model.setBankname(getBankname());
        // The target's bankacco is filled from bankacco_form, not from bankacco, so the two models
        // can hold different values under the same name.
        model.setBankacco(getBankacco_form());
        model.setTradeacco(getTradeacco());
        // Stores this object itself, not a copy, so later setter calls on the card show through
        // the CapitcalModel's bankinfo.
        model.setBankinfo(this);

        // The list is passed on exactly as the getter returns it, which may be null.
        model.setDetailcapitalmode(getDetailcapitalmode());

        return model;
    }
}
