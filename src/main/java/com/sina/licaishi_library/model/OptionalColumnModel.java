/*
 * Holds a column's title, image, author id and route; unlike the neighboring models it does not
 * implement Serializable.
 */
package com.sina.licaishi_library.model;

import com.sina.licaishilibrary.model.TalkTopModel;

public class OptionalColumnModel {

    public String title;
    public String image;
    public String author_id;
    public TalkTopModel route;
}
