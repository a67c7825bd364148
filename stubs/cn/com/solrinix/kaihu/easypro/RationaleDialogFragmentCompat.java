/* Stand-in for the brokerage account-opening SDK (kaihu; not served): its permission rationale
 * dialog on the androidx FragmentManager. It shows the rationale with the two buttons; the
 * positive one asks for the permissions through the host (parent fragment, else activity) under
 * the request code, the negative one just closes it. */
package cn.com.solrinix.kaihu.easypro;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import cn.com.solrinix.kaihu.easypro.permission.PermissionHelper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

public class RationaleDialogFragmentCompat extends AppCompatDialogFragment {

    public static RationaleDialogFragmentCompat newInstance(int positiveButton, int negativeButton,
                                                            String rationale, int requestCode, String[] perms) {
        RationaleDialogFragmentCompat dialog = new RationaleDialogFragmentCompat();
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
        final Bundle args = requireArguments();
        return new AlertDialog.Builder(requireContext())
                .setMessage(args.getString("rationale"))
                .setPositiveButton(args.getInt("positiveButton"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionHelper helper = getParentFragment() != null
                                ? PermissionHelper.forFragment(getParentFragment())
                                : PermissionHelper.forActivity(requireActivity());
                        helper.requestPermissions2(args.getInt("requestCode"), args.getStringArray("perms"));
                    }
                })
                .setNegativeButton(args.getInt("negativeButton"), null)
                .create();
    }
}
