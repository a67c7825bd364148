/*
 * Carries one comment's id, text and author nickname as public fields.
 */
package com.sina.licaishi_library.model;

import java.io.Serializable;

public class CommentsModel implements Serializable {

    public String c_id;
    public String content;
    public String nickname;
}
