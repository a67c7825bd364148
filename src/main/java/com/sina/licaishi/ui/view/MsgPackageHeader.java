package com.sina.licaishi.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.licaishilibrary.model.MPkgModel;
import com.sina.licaishi.R;

/**
 * The package card that drops down over a package's comments: its title (or name), summary and
 * last update; tv_enter_detail is public so that the host can make it open the package.
 */
public class MsgPackageHeader extends LinearLayout {

    public TextView tv_enter_detail;

    public MsgPackageHeader(Context context, MPkgModel pkg) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_msg_pkg_header, this, true);
        tv_enter_detail = findViewById(R.id.tv_enter_detail);
        String title = pkg.getTitle() == null || pkg.getTitle().isEmpty() ? pkg.getName() : pkg.getTitle();
        ((TextView) findViewById(R.id.tv_header_name)).setText(title);
        ((TextView) findViewById(R.id.tv_header_summary)).setText(pkg.getSummary());
        ((TextView) findViewById(R.id.tv_header_start)).setText(pkg.getU_time());
    }
}
