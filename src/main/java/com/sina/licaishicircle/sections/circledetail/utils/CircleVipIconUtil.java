/*
 * Keeps one process-wide VIP service level per user id, so a nonzero level recorded for the
 * current uid is not lost when later data reports 0.
 */
package com.sina.licaishicircle.sections.circledetail.utils;

import android.text.TextUtils;

public class CircleVipIconUtil {

    private int  userService;
    private String uid ;

    /**
     * The holder class is loaded on the first call, which creates the single instance lazily.
     */
    public static CircleVipIconUtil getInstance() {
        return Hold.INSTANCE;
    }

    private static class Hold {
        public static CircleVipIconUtil INSTANCE = new CircleVipIconUtil();
    }


   public int setUserService(int userService ,String uid ){
       this.userService = userService;
       this.uid  = uid;
       return this.userService;
   }
   /**
    * For the stored uid, a nonzero argument fills a stored 0 but never replaces a nonzero value.
    * With a stored 0, calls with 2 and then 0 both return 2. For any other uid the argument is
    * returned and the state is left untouched.
    */
   public int getUserService(int userService,String uid ){
     //保存一次vip状态，不消除不在改变
       if (TextUtils.equals(this.uid ,uid)) {
           if (userService !=0 &&this.userService ==0) {
               this.userService = userService;
           }
           return this.userService;
       }else {
           return userService;//uid不同返回现有数据
       }
   }

}
