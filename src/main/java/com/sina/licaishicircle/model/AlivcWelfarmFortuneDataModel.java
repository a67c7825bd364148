/*
 * Wraps the fortune_infos list of AlivcWelfarmFortuneInfoModel entries. The setter stores the
 * caller's list and the getter returns that same reference, null included.
 */
package com.sina.licaishicircle.model;

import java.io.Serializable;
import java.util.List;

public class AlivcWelfarmFortuneDataModel implements Serializable {

    private List<AlivcWelfarmFortuneInfoModel> fortune_infos;

    public List<AlivcWelfarmFortuneInfoModel> getFortune_infos() {
        return fortune_infos;
    }

    public void setFortune_infos(List<AlivcWelfarmFortuneInfoModel> fortune_infos) {
        this.fortune_infos = fortune_infos;
    }
}
