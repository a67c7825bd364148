package com.sina.licaishilibrary.model;

import java.io.Serializable;

public class MsgDataBean implements Serializable {

}
