/*
 * Declares nothing itself; all its data are HotLiveModel's inherited public fields.
 */
package com.sina.licaishicircle.model;

import java.io.Serializable;

public class AdvanceLiveModel extends HotLiveModel implements Serializable {
}
