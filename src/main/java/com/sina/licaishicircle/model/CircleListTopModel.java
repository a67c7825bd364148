/*
 * Bundles four public lists: banner TalkTopModel entries, advance AdvanceLiveModel entries, hot
 * HotLiveModel entries and video HomeLiveModel entries.
 */
package com.sina.licaishicircle.model;

import com.sina.licaishilibrary.model.TalkTopModel;

import java.io.Serializable;
import java.util.List;

public class CircleListTopModel extends MBaseModel implements Serializable {
    public List<TalkTopModel> banner;
    public List<AdvanceLiveModel> advance;
    public List<HotLiveModel> hot;
    public List<HomeLiveModel> video;
}
