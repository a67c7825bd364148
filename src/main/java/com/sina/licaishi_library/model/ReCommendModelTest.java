/*
 * Holds a type string alongside a dynamic detail and a view detail.
 */
package com.sina.licaishi_library.model;

import java.io.Serializable;

public class ReCommendModelTest implements Serializable {

    public DynamicDetailModel dynamicDetail;
    public ViewDetailModel viewDetail;
    public String type;

}
