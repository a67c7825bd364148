/*
 * Holds one page of data in seven parts: video_info, best_view, caodian, up_down, the bala talk
 * object, and two lists, last_view and last_ask. It is a plain serializable holder of getter and
 * setter pairs with no logic. Every field stays null until its setter runs, so callers must check
 * each part before using it.
 */
package com.sina.licaishilibrary.model;

import java.io.Serializable;
import java.util.List;

public class VMTradeTimeAPageModel implements Serializable {
    /**
     * Fixed serialization version; changing it makes instances serialized earlier fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 13213170895L;
    private VMLCSLiveVideoInfoModel video_info;
    private VMLCSLiveBestViewModel best_view;
    private VMLCSLiveCaoDianModel caodian;
    private VMLCSLiveUpDownModel up_down;
    private VMTalkModel bala;//封装到VMTalkModel中
    /**
     * Both lists keep the reference passed to the setter and are null when never set.
     */
    private List<MViewModel> last_view;
    private List<MAskModel> last_ask;

    public VMLCSLiveVideoInfoModel getVideo_info() {
        return video_info;
    }

    public void setVideo_info(VMLCSLiveVideoInfoModel video_info) {
        this.video_info = video_info;
    }

    public VMLCSLiveBestViewModel getBest_view() {
        return best_view;
    }

    public void setBest_view(VMLCSLiveBestViewModel best_view) {
        this.best_view = best_view;
    }


    public VMTalkModel getBala() {
        return bala;
    }

    public void setBala(VMTalkModel bala) {
        this.bala = bala;
    }

    public VMLCSLiveCaoDianModel getCaodian() {
        return caodian;
    }

    public void setCaodian(VMLCSLiveCaoDianModel caodian) {
        this.caodian = caodian;
    }

    public VMLCSLiveUpDownModel getUp_down() {
        return up_down;
    }

    public void setUp_down(VMLCSLiveUpDownModel up_down) {
        this.up_down = up_down;
    }

    public List<MViewModel> getLast_view() {
        return last_view;
    }

    public void setLast_view(List<MViewModel> last_view) {
        this.last_view = last_view;
    }

    public List<MAskModel> getLast_ask() {
        return last_ask;
    }

    public void setLast_ask(List<MAskModel> last_ask) {
        this.last_ask = last_ask;
    }
}
