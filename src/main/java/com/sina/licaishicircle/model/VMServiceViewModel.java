/*
 * Groups a paged package list and a paged view list into one object with public fields.
 */
package com.sina.licaishicircle.model;

import java.io.Serializable;

/**
 * 对应圈子首页-特色服务
 * <p/>
 * 其中pkg_list为套餐集合，对应VMPkgModel；view_list为观点集合，对应VMBaseViewModel
 */
public class VMServiceViewModel implements Serializable {

    public VMPkgModel pkg_list;
    public VMBaseViewModel view_list;
}
