/*
 * Serializable data holder for the recommend tab. It groups banners, an MPro preview section, a
 * plain list of live MLiveInfo entries and a paged wrapper of further MLiveInfo entries, each
 * through a plain getter/setter pair.
 */
package sina.com.cn.courseplugin.channnel.livetab;

import java.io.Serializable;
import java.util.List;

import sina.com.cn.courseplugin.channnel.model.PageBeanWrapper;

public class MLiveRecommend implements Serializable {
    private List<NBanner> banner;
    private MPro pro;
    private List<MLiveInfo> live;
    /**
     * Unlike live, these entries arrive wrapped in a PageBeanWrapper.
     */
    private PageBeanWrapper<List<MLiveInfo>> other;

    public void setBanner(List<NBanner> banner) {
        this.banner = banner;
    }

    public List<NBanner> getBanner() {
        return this.banner;
    }

    public MPro getPro() {
        return pro;
    }

    public void setPro(MPro pro) {
        this.pro = pro;
    }

    public List<MLiveInfo> getLive() {
        return live;
    }

    public void setLive(List<MLiveInfo> live) {
        this.live = live;
    }

    public PageBeanWrapper<List<MLiveInfo>> getOther() {
        return other;
    }

    public void setOther(PageBeanWrapper<List<MLiveInfo>> other) {
        this.other = other;
    }


}
