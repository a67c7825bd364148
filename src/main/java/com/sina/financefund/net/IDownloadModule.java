package com.sina.financefund.net;

import android.content.Context;

import com.sina.financefund.exception.TTException;
import com.sina.financefund.module.IModule;

/**
 * 下载数据
 */
public interface IDownloadModule extends IModule {

    /**
     * [用途]: 下载URL中的资源 <br>
     * 
     * @return byte[] 文件内容
     * 
     * @throws TTException
     */
    byte[] downloadUrlResource(Context context, String url) throws TTException;

    /**
     * [用途]: 下载URL中的资源, 保存到文件中 <br>
     * 
     * @throws TTException
     */
    int downloadUrlResource(Context context, String url, String savePath) throws TTException;
}
