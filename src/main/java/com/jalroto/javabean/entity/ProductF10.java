/*
 * Groups a product's F10 data into five public sections. Each section is a nested static bean with
 * public fields, and two of the sections are lists. Date handling is mixed: EndDate fields are
 * Joda DateTime, while the other date fields are plain Strings.
 */
package com.jalroto.javabean.entity;

import java.util.List;

import org.joda.time.DateTime;

public class ProductF10 {
    //公司概况
    public CompanyProfileBean CompanyProfile;
    //主要财务指标
    public FMainIndexBean FMainIndex;
    //主营构成
    public List<MainBusinessCompositionBean> MainBusinessComposition;
    //股权结构
    public ShareholderEquityBean ShareholderEquity;
    //分红配股
    public List<DividendsDistributionBean> DividendsDistribution;

    //公司简介
    public static class CompanyProfileBean {
        public String CompName;
        /**
         * ListDate is a String here, unlike the DateTime EndDate fields in the other beans.
         */
        public String ListDate;
        public String Industry;
        public String OfficeAddr;
        public String CompIntro;
        public String MajorBiz;
        /**
         * IssPrice is the only numeric field in this bean.
         */
        public double IssPrice;
    }

    //主要指标
    public static class FMainIndexBean {
        public DateTime EndDate;
        /**
         * Basiceps through Naps are Strings while Pe and Nav are doubles, so any arithmetic on the
         * string values needs parsing first.
         */
        public String Basiceps;
        public String NetProfit;
        public String BizTotinco;
        public String Tagrt;
        public String Npgrt;
        public String Naps;
        public double Pe;
        public double Nav;
    }

    //主营构成
    public static class MainBusinessCompositionBean {
        public String ClassName;
        /**
         * Each list entry pairs one ClassName with its TcoreBizIncome double.
         */
        public double TcoreBizIncome;
    }

    //股权结构
    public static class ShareholderEquityBean {

        public DateTime EndDate;
        public double Kavgsh;
        public String Top1Holder;
        public double HolderRto;
        public double OthoLderRto;
        public double CircSkamt;
        /**
         * ToTalShamt and ToTalShrto are int, whereas ToTalShare and the other amounts and ratios
         * in this bean are double.
         */
        public int ToTalShamt;
        public int ToTalShrto;
        public double ToTalShare;
    }

    //分红配股
    public static class DividendsDistributionBean {

        /**
         * All three fields are Strings, including the date-like ExRightDate.
         */
        public String PlaceYear;
        public String ActTotalLotrt;
        public String ExRightDate;

    }
}
