/*
 * Stores one info record and links it to its K-line rows in the HS, HK and US tables. Each query
 * method selects, from one table, the rows whose _info column holds this record's id and whose
 * _fq_type matches the argument, sorted oldest first. fromCategoryInfo, toCategoryInfo and
 * updateFromCategoryInfo copy the same fields between this row and CategoryInfo, storing lineType
 * as its string value.
 */
package com.nortevio.stock.chart.db.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.LineType;

import java.util.List;

@Table(name = "tab_kline_info")
public class KLineInfo extends Model {

    @Column(name = "_info_id")
    public String infoId;
    @Column(name = "_nickname")
    public String nickname;
    @Column(name = "_name")
    public String name;
    @Column(name = "_category_id")
    public String categoryId;
    @Column(name = "_line_type")
    public String lineType;
    @Column(name = "_pre_close")
    public float preClose;
    @Column(name = "_ei")
    public int ei;
    @Column(name = "_type")
    public int type;

    /**
     * The record must have been saved or loaded so that getId() names its row. The fqType argument
     * picks which _fq_type rows come back.
     */
    public List<HSKLineData> queryHsKLines(int fqType) {
        return new Select().from(HSKLineData.class)
                .where("_info=?", getId())
                .and("_fq_type=?", fqType)
                .orderBy("_trade_date asc")
                .execute();
    }

    public List<HKKLineData> queryHkKLines(int fqType) {
        return new Select().from(HKKLineData.class)
                .where("_info=?", getId())
                .and("_fq_type=?", fqType)
                .orderBy("_trade_date asc")
                .execute();
    }

    public List<USKLineData> queryUsKLines(int fqType) {
        return new Select().from(USKLineData.class)
                .where("_info=?", getId())
                .and("_fq_type=?", fqType)
                .orderBy("_trade_date asc")
                .execute();
    }

    /**
     * A null argument gives null. categoryInfo.lineType must be non-null because its value is
     * read. categoryId is not copied by this conversion or by the other two.
     */
    public static KLineInfo fromCategoryInfo(CategoryInfo categoryInfo) {
        KLineInfo info = null;
        if (categoryInfo != null) {
            info = new KLineInfo();
            info.infoId = categoryInfo.id;
            info.name = categoryInfo.name;
            info.nickname = categoryInfo.nickname;
            info.preClose = categoryInfo.preClose;
            info.type = categoryInfo.type;
            info.ei = categoryInfo.ei;
            info.lineType = categoryInfo.lineType.value;
        }
        return info;
    }

    public CategoryInfo toCategoryInfo() {
        CategoryInfo info = new CategoryInfo();
        info.id = this.infoId;
        info.name = this.name;
        info.nickname = this.nickname;
        info.preClose = this.preClose;
        info.type = this.type;
        info.ei = this.ei;
        // Turns the stored string back into a LineType with fromValue, the reverse of reading
        // lineType.value on the way in.
        info.lineType = LineType.fromValue(this.lineType);
        return info;
    }

    public void updateFromCategoryInfo(CategoryInfo categoryInfo) {
        // A null argument is replaced by a new CategoryInfo, so the fields are reset to that
        // object's defaults rather than left as they were.
        if (categoryInfo == null) {
            categoryInfo = new CategoryInfo();
        }
        this.infoId = categoryInfo.id;
        this.nickname = categoryInfo.nickname;
        this.name = categoryInfo.name;
        this.preClose = categoryInfo.preClose;
        this.type = categoryInfo.type;
        this.ei = categoryInfo.ei;
        this.lineType = categoryInfo.lineType.value;
    }
}
