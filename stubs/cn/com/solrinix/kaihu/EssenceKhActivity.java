/* Stand-in for the brokerage account-opening SDK (kaihu; not served): the members its callers use. */
package cn.com.solrinix.kaihu;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stands in for the SDK's native account-opening flow (identity card, face check, signing), which is not in the tree: it answers its caller "cancelled" at once.
 */
public class EssenceKhActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
