package sina.com.cn.courseplugin.listener;

import sina.com.cn.courseplugin.model.FurtuneCircleItemModel;

/**
 * Tap on one circle of the circle list.
 */
public interface OnFurtuneCircleItemClickListener {

    void onClickFurtuneCircleItem(FurtuneCircleItemModel.FurtuneCircleItemInfo model);
}
