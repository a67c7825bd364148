/*
 * Groups four result lists, each with a different element type, in one Serializable holder. Each
 * list has its own getter and setter, and nothing links the lists to one another.
 */
package cn.bravelix.perofficial.model;

import com.sina.lcs.aquote.home.model.NSearchResultModel;
import com.sina.licaishi_library.model.ReCommendModel;
import com.sina.licaishilibrary.model.MSearchFocus;
import com.sina.licaishilibrary.model.MUserModel;

import java.io.Serializable;
import java.util.List;

public class MSearchAll implements Serializable{
    /**
     * Each list stays null until its setter runs, so readers must check for null as well as for an
     * empty list.
     */
    private List<MSearchFocus> news;
    private  List<NSearchResultModel> symbol;
    private List<MUserModel> planner;
    private List<ReCommendModel> view;

    public List<MSearchFocus> getNews() {
        return news;
    }

    public void setNews(List<MSearchFocus> news) {
        this.news = news;
    }

    public List<NSearchResultModel> getSymbol() {
        return symbol;
    }

    /**
     * The setters store the caller's list reference without copying it, so later changes to that
     * list show through the getters.
     */
    public void setSymbol(List<NSearchResultModel> symbol) {
        this.symbol = symbol;
    }

    public List<MUserModel> getPlanner() {
        return planner;
    }

    public void setPlanner(List<MUserModel> planner) {
        this.planner = planner;
    }

    public List<ReCommendModel> getView() {
        return view;
    }

    public void setView(List<ReCommendModel> view) {
        this.view = view;
    }
}
