package lthj.exchangestock.trade.data;

import java.util.ArrayList;
import java.util.List;

import lthj.exchangestock.trade.entity.IpS;

/**
 * The broker's hotline and start-up servers. Its number and hosts are not in the tree: they stand
 * here as placeholders.
 */
public class HotlineConfig {

    /** The number a client dials for a voice registration code (placeholder). */
    public static String phoneNumber = "000-00000000";

    /** The start-up servers' hosts, primary and backup (placeholders), set by init. */
    public static String primaryIp;
    public static String backupIp;
    /** The servers the splash screen set up, and the one in use. */
    public static final List<IpS> ipList = new ArrayList<>();
    public static String selectedIp;

    public static void init() {
        primaryIp = "sdk1.broker.example";
        backupIp = "sdk2.broker.example";
    }
}
