/* Stand-in for the brokerage account-opening SDK (kaihu; not served): the members its callers use. */
package cn.com.solrinix.kaihu.webview;

/** Told when the account-opening page asks to be closed. */
public interface CloseWebViewListener {

    void closeWebView();
}
