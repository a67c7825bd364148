package cn.bravelix.perofficial.model;

import java.io.Serializable;

public class PlanLcsMarkModel implements Serializable {
    /**
     * Fixed UID so serialised instances stay readable across compatible changes. curr_ror stays an
     * unparsed string, and run_days is 0 until set.
     */
    private static final long serialVersionUID = 1L;
    private String name;
    private String curr_ror;
    private int run_days;


    /**
     * 获取名称
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * 设置名称
     * @param name 名称
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 获取收益率
     * @return curr_ror
     */
    public String getCurr_ror() {
        return curr_ror;
    }

    /**
     * 设置收益率
     * @param curr_ror 收益率
     */
    public void setCurr_ror(String curr_ror) {
        this.curr_ror = curr_ror;
    }

    /**
     * 获取运行天数
     * @return run_days
     */
    public int getRun_days() {
        return run_days;
    }

    /**
     * 设置运行天数
     * @param run_days 运行天数
     */
    public void setRun_days(int run_days) {
        this.run_days = run_days;
    }

}
