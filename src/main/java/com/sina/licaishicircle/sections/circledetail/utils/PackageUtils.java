package com.sina.licaishicircle.sections.circledetail.utils;

import com.android.uilib.recyclerviewPopupWindow.Item;
import com.sina.licaishicircle.R;
import com.sina.licaishicircle.model.MPackageBaseModel;
import com.sina.licaishicircle.model.VMPkgModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a planner's package list into the choices of the push screen's package picker. Only
 * packages on sale (status 0, the rule the push screen applies to its own package list) are
 * offered.
 */
public class PackageUtils {

    public interface PkgFilterListener {
        /** the packages left, never empty */
        void showPackage(List<Item> items);

        /** no package is left; id is the string resource of the hint to show */
        void showEmpty(int id);
    }

    public static void setPkgList(VMPkgModel pkgList, PkgFilterListener listener) {
        List<Item> items = new ArrayList<>();
        if (pkgList != null && pkgList.data != null) {
            for (MPackageBaseModel model : pkgList.data) {
                if (model != null && model.status == 0) {
                    items.add(new Item(model.id, model.title));
                }
            }
        }
        if (items.isEmpty()) {
            listener.showEmpty(R.string.tv_empty_package_hint);
        } else {
            listener.showPackage(items);
        }
    }
}
