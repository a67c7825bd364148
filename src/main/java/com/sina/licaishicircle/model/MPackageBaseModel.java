/*
 * Describes one package through public fields for its content, counters, author and sale state,
 * and can copy itself into the library's MPkgModel. getFollowNum and createPkgModel are its only
 * behaviour, and everything else is plain data.
 */
package com.sina.licaishicircle.model;

import com.sina.licaishilibrary.model.MPkgModel;

import java.io.Serializable;

public class MPackageBaseModel extends MBaseModel implements Serializable {

    public String id;
    public String title;
    public String image;
    public String summary;
    public int view_num;
    public int collect_num;
    public int status;              //状态
    public int hot_num;             //热门点击数量
    public String pub_ratio;
    public String is_sub;           //是否订阅
    public String end_time;         //结束时间
    public String pkg_id;           //套餐id
    public int comment_num;         //讨论数
    public String update_time;      //最后一次更新时间
    public String praise_num;        //支持人数
    public String against_num;       // 反对人数

    public String p_name;
    public String company;
    public String p_uid;
    public MGradeInfoModel p_grade_info;        //评价信息
    public int is_buy;         //是否购买
    public int is_sale_stopt; //是否是停售状态
    public int content_num;        //内容数量
    public String view_time;


    public int sub_num;// 关注人数

    public String c_time;

    public String v_id;


    /**
     * Followers are collect_num plus sub_num, so 3 collects and 5 subscriptions give 8.
     */
    public int getFollowNum() {
        return collect_num + sub_num;
    }


    /**
     * Copies only id, title, image, summary, status, the counters, c_time and the vote counts.
     * pkg_id, the author fields, the grade and the sale fields are not copied, and a null argument
     * throws NullPointerException.
     */
    public static MPkgModel createPkgModel(MPackageBaseModel packageBaseModel) {
        MPkgModel packageModel = new MPkgModel();
        packageModel.id = packageBaseModel.id;
        packageModel.title = packageBaseModel.title;
        packageModel.image = packageBaseModel.image;
        packageModel.summary = packageBaseModel.summary;
        // Int counters become strings through concatenation, so a view_num of 0 becomes "0", not
        // an empty string.
        packageModel.view_num ="" + packageBaseModel.view_num;
        packageModel.collect_num = "" + packageBaseModel.collect_num;
        packageModel.status = "" + packageBaseModel.status;
        packageModel.c_time = packageBaseModel.c_time;
        packageModel.sub_num = ""+ packageBaseModel.sub_num;

        packageModel.praise_num = packageBaseModel.praise_num;
        packageModel.against_num = packageBaseModel.against_num;
        packageModel.comment_num = "" + packageBaseModel.comment_num;


        return packageModel;
    }
}
