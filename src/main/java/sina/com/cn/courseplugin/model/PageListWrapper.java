/*
 * One page of results of any element type, with the current page number and total page count.
 */
package sina.com.cn.courseplugin.model;

import java.io.Serializable;
import java.util.List;

public class PageListWrapper<T> implements Serializable {

    public int current_page;
    public int total_page;
    public List<T> list;
}
