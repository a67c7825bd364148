package lthj.exchangestock.trade.adapter;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * A list adapter over rows of named values: each value of from goes to the text view of the same
 * place in to. Also serves the single prompt row a list shows while it has no data.
 */
public class EmptyPromptAdapter<T extends Map<String, ?>> extends SimpleAdapter {

    private final List<T> data;

    public EmptyPromptAdapter(Context context, List<T> data, int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
        this.data = data;
    }

    public List<T> getDataList() {
        return data;
    }
}
