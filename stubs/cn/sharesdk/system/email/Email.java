/* Stand-in for ShareSDK (cn.sharesdk, not served): the Email platform's name. */
package cn.sharesdk.system.email;

public final class Email {
    public static final String NAME = "Email";

    private Email() {
    }
}
