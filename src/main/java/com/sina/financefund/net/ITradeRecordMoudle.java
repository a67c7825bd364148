package com.sina.financefund.net;

import android.content.Context;

import com.sina.financefund.exception.TTException;
import com.sina.financefund.model.FundModel;
import com.sina.financefund.model.HugeSumModel;
import com.sina.financefund.module.IModule;

import java.util.List;

/**
 * All four calls take a Context first and declare TTException. getHugesum takes its time range as
 * Strings, so their format is set by the caller, not by this signature.
 */
public interface ITradeRecordMoudle extends IModule {
    /**
     * [用途]: 获取交易记录表格 <br>
     *
     * @param currpage 分页起始位置
     * @param pagesize 一页显示总数
     * @throws TTException
     */

    public List<FundModel> getTradeRecord(Context context, int currpage, int pagesize) throws TTException;
    
    /**
     * [用途]: 获取红利记录表格 <br>
     *
     * @throws TTException 
     */

    public  List<FundModel> getBonuslist(Context context,int currpage,int pagesize) throws TTException ;
    
    /**
     * [用途]: 撤单 <br>
     *
     * @throws TTException 
     */

    public String cancleRecord(Context context,String butype,String apkey,String applyno,String tradedate) throws TTException ;

    /**
     * [用途]: 巨额申购 <br>
     *
     * @throws TTException 
     */

    public  List<HugeSumModel> getHugesum(Context context,String starttime,String endtime) throws TTException ;
}
