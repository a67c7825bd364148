package com.sina.licaishi.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of fund topics (specialList): the topics under data.
 */
public class MFundTopicModel implements Serializable {
    private List<MFundTopicBaseModel> data;

    public List<MFundTopicBaseModel> getData() {
        return data;
    }
}
