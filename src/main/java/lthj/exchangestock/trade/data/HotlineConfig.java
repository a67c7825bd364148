package lthj.exchangestock.trade.data;

/**
 * The broker's hotline. Its number is not in the tree: it stands here as a placeholder.
 */
public class HotlineConfig {

    /** The number a client dials for a voice registration code (placeholder). */
    public static String phoneNumber = "000-00000000";
}
