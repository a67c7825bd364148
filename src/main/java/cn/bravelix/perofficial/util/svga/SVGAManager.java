/*
 * Sets up the SVGA animation parser and its thread pool.
 */
package cn.bravelix.perofficial.util.svga;

import android.content.Context;

import com.opensource.svgaplayer.SVGAParser;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * @description svga 管理类
 */

public class SVGAManager {

    public static void initSVGA(Context context){
        // 初始化
        SVGAParser.Companion.shareParser().init(context);
        // With zero core threads and an unbounded queue, the pool never grows past one worker, so
        // parse jobs run one at a time. That worker ends after 20 idle seconds.
        SVGAParser.Companion.setThreadPoolExecutor(new ThreadPoolExecutor(0, 1, 20, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>()));
    }
}
