/*
 * Abstract lazily loaded page whose subclasses receive a planner uid and name through setPuid and
 * reload by uid.
 */
package com.sina.licaishi.ui.fragment.lcs_about;

import cn.bravelix.perofficial.ui.fragment.lcs_about.LazyFragment;

/**
 * Planner page 每个部分需要通过viewpage加载的fragment继承次类，主要是界面每个部分的业务逻辑
 */
public  abstract class LcsPageFragment extends com.sina.licaishilibrary.ui.fragment.LazyFragment {
    /**
     * 设置puid
     */
    public abstract void setPuid(String uid,String name);

    public abstract void reloadData(String uid);
}
