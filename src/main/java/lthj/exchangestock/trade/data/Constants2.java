package lthj.exchangestock.trade.data;

/**
 * Fixed texts of the trading module. The broker's own texts are not in the tree: they stand here as
 * placeholders.
 */
public class Constants2 {

    /** The user agreement shown by AboutReliefActivity (placeholder: the broker's text is not in the tree). */
    public static String userAgreementText = "用户协议";
}
