/* Stand-in for the Thinkive account-opening SDK's constants (com.jalvirex.fxc.open.base, not served):
 * the H5 module's name ("open", the module PDFActivity answers) and the Intent extra key that
 * carries an IntentTransformer to a native screen. */
package com.jalvirex.fxc.open.base.common;

public final class BaseConstant {
    public static final String OPEN_MODEL_NAME = "open";
    public static final String INTENT_TRANS_PARAMS = "intent_trans_params";

    private BaseConstant() {
    }
}
