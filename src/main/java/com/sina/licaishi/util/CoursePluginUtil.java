/*
 * Instance wrapper that returns the user's phone number from UserUtil for the given context.
 */
package com.sina.licaishi.util;

import cn.bravelix.perofficial.util.UserUtil;

import android.content.Context;

public class CoursePluginUtil {
    public String getUserPhone(Context context){
        return UserUtil.getUserPhone(context);
    }
}
