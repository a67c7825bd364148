/*
 * Holds one course channel payload in a serializable data class: user data, course lists, gifts,
 * banners, tabs, modules, the live schedule and planner items.
 */
package sina.com.cn.courseplugin.channnel.model

import java.io.Serializable
import sina.com.cn.courseplugin.model.RespCourseLiveHall

/**
 * Every field but live is nullable and defaults to null, except is_expanded, which starts as true;
 * live has no default, so each construction must pass a RespCourseLiveHall.
 */
data class NChannelCourse(
        var user: NChannelUser? = null,//用户信息
        var my_course: List<NChannelMyCourse>? = null,//我的课程
        var group_course_recommend: List<NChannelMyCourse>? = null,//课程推荐
        var gift: List<NChannelCard>? = null,//礼包
        var banner: List<NCourseBanner>? = null,//banner
        var user_sign: NMallModel.NUserSignModel? = null,//是否得已购买
        var tab: List<NChannelTab>? = null, //分类
        var my_course_num: String? = null,//课程数量
        var modules: List<NChannelModuleCourseModel>? = null,//课程
        var is_expanded: Boolean? = true,//是否展开
        var recommend: List<NChannelCourseModel>? = null,//热门课程
        var live: RespCourseLiveHall,//直播最新课表
        var live_notice: List<CourseChannelTalkNoticeModel>? = null,//直播最新课表
        var big_coffee_stocks: List<CourseChannelTalkCoffeeModel>? = null,//炮轰系列
        var share_holder_text: List<CourseChannelTalkHotModel>? = null,//评论条
        var ask_planner: CourseChannelAskPlannerModel? = null//问策划
) : Serializable {
}
