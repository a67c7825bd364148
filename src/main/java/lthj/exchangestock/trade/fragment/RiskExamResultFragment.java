/*
 * Shows the outcome of a risk assessment as a vertical list built from the fragment arguments. The
 * arguments carry an int "type" and two parcelable ExamResult values, "info" and "questions".
 * refreshResult rebuilds the shared items list from them, always starting with a banner TextView,
 * and then tells the MultiTypeAdapter to redraw. The adapter picks a binder by item class, so
 * headers render as strings and entries as ExamItem rows. refreshResult runs from initViews once
 * the adapter is set, and again from a posted task when onAttach finds a host.
 */
package lthj.exchangestock.trade.fragment;

import android.app.Activity;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.binder.ExamItemBinder;
import lthj.exchangestock.trade.binder.StringItemBinder;
import lthj.exchangestock.trade.binder.ViewItemBinder;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class RiskExamResultFragment extends WithTitleFragment {

    /**
     * Backing list handed to the adapter; refreshResult clears and refills this same instance in
     * place, so the adapter sees changes only through notifyDataSetChanged.
     */
    private Items items = new Items();
    private MultiTypeAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * getInt returns 0 for a missing key, so arguments without "type" get the exam-result layout.
     */
    private int type = 0;
    private TextView infoView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_risk_exam_result;
    }

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (host != null) {
            // Posting defers refreshResult to a later turn of the main message loop instead of
            // running it inside onAttach.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    refreshResult();
                }
            });

        }
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // Inflated once and reused as the first row on every refresh; the ViewItemBinder
        // registered for View.class displays it.
        infoView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_risk_exam_result_info, recyclerView, false);
        recyclerView = (RecyclerView)view.findViewById(R.id.rv_risk_exam_result);
        adapter = new MultiTypeAdapter(items);
        // Binders are chosen by the exact class of each item, so any new kind of object put into
        // items needs its own register call here.
        adapter.register(View.class, new ViewItemBinder());
        adapter.register(String.class, new StringItemBinder());
        adapter.register(ExamItem.class, new ExamItemBinder());
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        recyclerView.setAdapter(adapter);
        refreshResult();
    }

    // type 0: exam result only, 1: supplementary info only, 2: both with their headers
    private void refreshResult() {
        ExamResult info = null;
        ExamResult questions = null;
        if(arguments != null) {
            type = arguments.getInt("type");
            info = arguments.getParcelable("info");
            questions = arguments.getParcelable("questions");
        }
        // Clearing first means repeated calls replace the list rather than append duplicate rows.
        items.clear();
        items.add(infoView);

        // For type 2 with both parts present the order is banner, questions header, questions
        // items, info header, info items; a null part is skipped together with its header. A type
        // other than 0, 1 or 2 leaves only the banner with whatever text it last had.
        if(2 == type) {
            infoView.setText("操作成功！下方为具体信息");
            if(questions != null) {
                items.add(questions.header);
                items.addAll(questions.items);
            }
            if(info != null) {
                items.add(info.header);
                items.addAll(info.items);
            }
        } else if(type == 0) {
            infoView.setText("测评成功！下方为测评结果");
            if(questions != null) {
                items.addAll(questions.items);
            }
        } else if(1 == type){
            infoView.setText("资料补充成功！");
            if(info != null) {
                items.addAll(info.items);
            }
        }


        adapter.notifyDataSetChanged();
    }

    /**
     * Groups a header string with ordered ExamItem rows so both can travel together in a Bundle.
     */
    static class ExamResult implements android.os.Parcelable {
        public List<ExamItem> items = new ArrayList<>();
        public String header;

        public ExamResult() {
        }

        /**
         * Reads header then items, the same order writeToParcel writes them; changing one order
         * without the other misreads the parcel.
         */
        protected ExamResult(Parcel in) {
            header = in.readString();
            items = in.createTypedArrayList(ExamItem.CREATOR);
        }

        ExamResult(String header) {
            this.header = header;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(header);
            dest.writeTypedList(items);
        }

        public static final Parcelable.Creator<ExamResult> CREATOR = new Parcelable.Creator<ExamResult>() {
            @Override
            public ExamResult createFromParcel(Parcel in) {
                return new ExamResult(in);
            }

            @Override
            public ExamResult[] newArray(int size) {
                return new ExamResult[size];
            }
        };
    }

    /**
     * One list row, a title and a subtitle, written to and read from the parcel as two strings in
     * that order.
     */
    public static class ExamItem implements android.os.Parcelable {
        public String title;
        public String subtitle;
        public ExamItem(){

        }
        protected ExamItem(Parcel in) {
            title = in.readString();
            subtitle = in.readString();
        }

        ExamItem(String title, String subtitle) {
            this.title = title;
            this.subtitle = subtitle;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(subtitle);
        }

        public static final Parcelable.Creator<ExamItem> CREATOR = new Parcelable.Creator<ExamItem>() {
            @Override
            public ExamItem createFromParcel(Parcel in) {
                return new ExamItem(in);
            }

            @Override
            public ExamItem[] newArray(int size) {
                return new ExamItem[size];
            }
        };
    }
}
