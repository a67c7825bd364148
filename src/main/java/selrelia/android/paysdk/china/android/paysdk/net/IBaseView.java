/*
 * Loading lifecycle callbacks that a view implements: start, failure with a message, completion
 * and user cancellation, plus getParams_2.
 */
package selrelia.android.paysdk.china.android.paysdk.net;

public interface IBaseView {
    /**
     * 开始加载
     */
    void onLoadingStarted();

    /**
     * 加载失败回调
     *
     * @param msg
     */
    void onLoadingFailed(String msg);

    /**
     * 加载结束
     */
    void onLoadingComplete();

    /**
     * 用户自行取消
     */
    void onLoadingCancelled();


    /**
     * 获取参数
     */
    void getParams_2();


}
