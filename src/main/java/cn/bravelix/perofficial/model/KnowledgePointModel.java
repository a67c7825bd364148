package cn.bravelix.perofficial.model;

import java.io.Serializable;

/**
 * A knowledge point shown from a web page: title, text, picture and its praise.
 */
public class KnowledgePointModel implements Serializable {
    private String title;
    private String content;
    private String image;
    private int praise;
    private String is_praise;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public String getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(String is_praise) {
        this.is_praise = is_praise;
    }
}
