/*
 * Classifies a course as running, presale or finished by parsing three "yyyy-MM-dd HH:mm:ss"
 * strings and comparing their millisecond values.
 */
package com.pelrezo.framework.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 课程的状态
 */
public class CourseStatus {

    /**
     * @param currentTime 当前时间
     * @param startTime   课程开始时间
     * @param endTime     课程结束时间
     * @return 返回状态
     */
    public static String getCourseStatus(String currentTime, String startTime, String endTime) {
        if (TextUtils.isEmpty(currentTime) || TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            return "";
        }
        try {
            // A new formatter on each call avoids sharing SimpleDateFormat, which is not
            // thread-safe. All three strings are parsed in the same default zone, so the
            // comparison is consistent.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date current = sdf.parse(currentTime);
            Date start = sdf.parse(startTime);
            Date end = sdf.parse(endTime);
            // Comparisons are strict, so a current time exactly equal to start or end matches no
            // branch and the method returns "--".
            if (current.getTime() > start.getTime() && current.getTime() < end.getTime()) {
                return "开课中";
            } else if (current.getTime() < start.getTime()) {//当前时间在开课之前，说明预售中
                return "预售中";
            } else if (current.getTime() > end.getTime()) {//当前时间在结课之后，说明结课了
                return "已结课";
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        return "--";
    }
}
