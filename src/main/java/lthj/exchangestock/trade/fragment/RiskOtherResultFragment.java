/*
 * Shows one scrollable block of text taken from the "content" string in the fragment arguments.
 * loadContent copies that string into the TextView, both from initViews and from onAttach when a
 * host is present, and setContent lets a caller replace the text later.
 */
package lthj.exchangestock.trade.fragment;

import android.app.Activity;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import lthj.exchangestock.trade.R;

public class RiskOtherResultFragment extends WithTitleFragment {

    private TextView contentView;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_risk_other_result;
    }

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (host != null) {
           loadContent();
        }
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        contentView = (TextView) view.findViewById(R.id.tv_risk_other_result);
        // Lets the TextView scroll its own text when it is taller than the view.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        loadContent();
    }

    /**
     * contentView is assigned only in initViews, so this must be called after the view is created.
     */
    public void setContent(String content){
        contentView.setText(content);
    }

    private void loadContent() {
        String content = arguments.getString("content");
        contentView.setText(content);
    }
}
