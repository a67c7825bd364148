/*
 * Combines one subject article with its special-list entries, reusing
 * ReCommendModel.SpecialListBean. The getters and setters store and return the same references
 * without copying.
 */
package com.sina.licaishi_library.model;

import java.io.Serializable;
import java.util.List;

public class HomeSubjectModel implements Serializable {

    private ArticleBean article;
    private List<ReCommendModel.SpecialListBean> specialList;

    public ArticleBean getArticle() {
        return article;
    }

    public void setArticle(ArticleBean article) {
        this.article = article;
    }

    public List<ReCommendModel.SpecialListBean> getSpecialList() {
        return specialList;
    }

    public void setSpecialList(List<ReCommendModel.SpecialListBean> specialList) {
        this.specialList = specialList;
    }

}
