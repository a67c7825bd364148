package sina.com.cn.courseplugin.channnel.model;

import java.io.Serializable;

/**
 * One page of a paged list as the live tab APIs send it: {"data": [...]}.
 */
public class PageBeanWrapper<T> implements Serializable {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
