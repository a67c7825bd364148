package sina.com.cn.courseplugin.listener;

import sina.com.cn.courseplugin.model.MyFurtuneCircleModel;

/**
 * Taps on one of the user's circles: the row itself, or its renew button.
 */
public interface OnCourseItemClickListener {

    void onClickCourseItem(MyFurtuneCircleModel myFurtuneCircleModel);

    void onClickRenew(MyFurtuneCircleModel myFurtuneCircleModel);
}
