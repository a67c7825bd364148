package com.sina.licaishicircle.model;

import java.io.Serializable;

public class HotRankingBean extends MBaseModel implements Serializable {
}
