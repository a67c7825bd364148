package com.sina.licaishilibrary.model;

import java.io.Serializable;

public class WebSocketMessageBody implements Serializable {

    public String route;
    public Object data;
    public Object datas;
}
