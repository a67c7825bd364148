package cn.com.solrinix.kaihu.callback;

/**
 * Receives the account-opening result data and a boolean result flag.
 */
public interface ResultCallback
{
    /**
     * 开户结果回调
     * @param result 结果数据
     * @param resultCode 结果码
     */
    void onResult(String result, boolean resultCode);
}
