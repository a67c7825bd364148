/*
 * Serializable pair of a type string and content of any type.
 */
package cn.bravelix.perofficial.ui.fragment.kotlin;

import java.io.Serializable;

public class ContentModel implements Serializable {
    public String type;
    public Object content;

}
