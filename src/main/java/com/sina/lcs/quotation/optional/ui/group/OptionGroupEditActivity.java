/*
 * Hosts one group screen, chosen by the boolean extra "isSelect". When the extra is true,
 * OptionGroupModifyFragment is shown; that mode is launched with a symbols string. When the extra
 * is false or absent, OptionGroupEditFragment is shown, optionally with a group model. The whole
 * extras bundle becomes the fragment's arguments. Only the non-select launches use the
 * slide-in-from-top animation, and only those get the matching slide-out on back.
 */
package com.sina.lcs.quotation.optional.ui.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.fragment.BaseFragment;
import com.sina.lcs.quotation.model.MGroupModel;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;

public class OptionGroupEditActivity extends AppCompatActivity{

    private boolean isSelect ;

    /**
     * The context is cast to Activity after startActivity, so a non-Activity context throws
     * ClassCastException once the launch has been requested.
     */
    public static void startAction(Context context) {
        Intent intent = new Intent(context, OptionGroupEditActivity.class);
        intent.putExtra("isSelect", false);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.lcs_quotation_popup_top_in, R.anim.lcs_quotation_activity_none_anim);
    }

    public static void startAction(Context context, MGroupModel model) {
        Intent intent = new Intent(context, OptionGroupEditActivity.class);
        intent.putExtra("isSelect", false);
        // OptionGroupEditFragment reads this back with getSerializable("groupModel").
        intent.putExtra("groupModel", model);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.lcs_quotation_popup_top_in, R.anim.lcs_quotation_activity_none_anim);
    }

    public static void startAction(Context context, String symbols) {
        Intent intent = new Intent(context, OptionGroupEditActivity.class);
        // The key is spelled "symbls", and the receiving fragment has to read that exact key.
        intent.putExtra("symbls", symbols);
        intent.putExtra("isSelect", true);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lcs_quotation_gen_fragment_activity);
        StatusBarUtil.setCommonUI(this, true);
        initView();
    }

    private void initView() {
        // Without extras, isSelect stays false, so the edit fragment is shown with null arguments.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isSelect = bundle.getBoolean("isSelect");
        }
        BaseFragment fragment;
        String tag;
        if (isSelect) {
            fragment = new OptionGroupModifyFragment();
            tag = OptionGroupModifyFragment.class.getSimpleName();
        } else {
            fragment = new OptionGroupEditFragment();
            tag = OptionGroupEditFragment.class.getSimpleName();
        }
        // The launch extras are passed on unchanged, so the keys set in startAction reach the
        // fragment.
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, tag).commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Only the non-select launches slid in from the top, so only they get the top slide-out
        // here.
        if (!isSelect) {
            overridePendingTransition(0, R.anim.lcs_quotation_popup_top_out);
        }
    }
}
