package com.sina.licaishilibrary.model;

import java.io.Serializable;

public class WbUserLevelModel implements Serializable {

}
