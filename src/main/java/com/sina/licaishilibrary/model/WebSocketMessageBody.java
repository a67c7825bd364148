package com.sina.licaishilibrary.model;

import com.google.gson.JsonElement;

import java.io.Serializable;

/**
 * A socket frame's body: data (one item) and datas (a list) stay JSON, which their readers take
 * back with toString().
 */
public class WebSocketMessageBody implements Serializable {

    public String route;
    public JsonElement data;
    public JsonElement datas;
}
