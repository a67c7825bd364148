package sina.com.cn.courseplugin.listener;

import sina.com.cn.courseplugin.model.FurtuneCirlceDetailModel;

/**
 * Tap on one quality course of a fortune circle.
 */
public interface CourseClickListener {

    void onItemClick(FurtuneCirlceDetailModel.QualityCourseInfo courseInfo);
}
