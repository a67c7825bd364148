package lthj.exchangestock.trade.data;

/**
 * Fixed texts of the trading module. The broker's own texts are not in the tree: they stand here as
 * placeholders.
 */
public class Constants {

    /** The user agreement shown by AboutReliefActivity (placeholder: the broker's text is not in the tree). */
    public static String userAgreementText = "用户协议";

    /** The disclaimer the trader login asks to accept (placeholder: the broker's text is not in the tree). */
    public static String disclaimer = "免责声明";

    /** The device, read by the splash screen. */
    public static String osVersion;
    public static String deviceModel;
    public static String imei;
    public static String imsi;
    /** The phone the session was opened with. */
    public static String phone;

    /** The broker's trade servers, from its data. */
    public static String[] serverHosts;
    public static Integer[] serverPorts;

    /** The trade state: -1 after a logout. */
    public static int tradeStatus;
    /** Whether the locked screens were unlocked with the password. */
    public static boolean unlocked;
    /** The tab the trading frame shows first. */
    public static int currentPage;
}
