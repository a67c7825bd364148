/* Stand-in for ShareSDK (cn.sharesdk, not served): the ShortMessage platform's name. */
package cn.sharesdk.system.text;

public final class ShortMessage {
    public static final String NAME = "ShortMessage";

    private ShortMessage() {
    }
}
