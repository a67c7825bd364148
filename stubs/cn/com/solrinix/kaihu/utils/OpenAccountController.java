/* Stand-in for the brokerage account-opening SDK (kaihu; not served): the members its callers use. */
package cn.com.solrinix.kaihu.utils;

/** The account-opening screens' settings. */
public class OpenAccountController {

    /** The colour scheme of the screens' title bar. */
    public enum Skin {
        DAY, NIGHT
    }
}
