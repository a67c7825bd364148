/* Stand-in for the brokerage account-opening SDK (kaihu; not served): its permission rationale
 * dialog on the framework FragmentManager. It shows the rationale with the two buttons; the
 * positive one asks for the permissions through the host (parent fragment, else activity) under
 * the request code, the negative one just closes it. */
package cn.com.solrinix.kaihu.easypro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import cn.com.solrinix.kaihu.easypro.permission.PermissionHelper;

public class RationaleDialogFragment extends DialogFragment {

    public static RationaleDialogFragment newInstance(int positiveButton, int negativeButton,
                                                      String rationale, int requestCode, String[] perms) {
        RationaleDialogFragment dialog = new RationaleDialogFragment();
        Bundle args = new Bundle();
        args.putInt("positiveButton", positiveButton);
        args.putInt("negativeButton", negativeButton);
        args.putString("rationale", rationale);
        args.putInt("requestCode", requestCode);
        args.putStringArray("perms", perms);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        final Bundle args = getArguments();
        return new AlertDialog.Builder(getActivity())
                .setMessage(args.getString("rationale"))
                .setPositiveButton(args.getInt("positiveButton"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionHelper helper = getParentFragment() != null
                                ? PermissionHelper.forFragment(getParentFragment())
                                : PermissionHelper.forActivity(getActivity());
                        helper.requestPermissions2(args.getInt("requestCode"), args.getStringArray("perms"));
                    }
                })
                .setNegativeButton(args.getInt("negativeButton"), null)
                .create();
    }
}
