/*
 * Binds SupplementInfo form rows in a MultiType list and keeps each row's data and its EditText in
 * step both ways. onBindViewHolder sets up the EditText for the row's input type and value. The
 * one text listener each holder adds in its constructor copies typed text back into the holder's
 * current SupplementInfo and passes the change on to the shared watcher. Choice rows take no
 * typing: an AlertDialog of option labels calls selectOption and writes the resulting value into
 * the EditText.
 */
package lthj.exchangestock.trade.binder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.fragment.InfoSupplementFragment.SupplementInfo;
import me.drakeet.multitype.ItemViewBinder;

/**
 * A row of the information form: its title and its value. inputType 0 is text, 1 digits, 2 a
 * choice from the row's options, picked in a dialog. Each change is written to the row's
 * SupplementInfo, then passed on to the form's watcher.
 */
public class SupplementInfoViewBinder extends ItemViewBinder<SupplementInfo, SupplementInfoViewBinder.ViewHolder> {

    /**
     * Shared by all rows; when null, changes stop at the SupplementInfo.
     */
    private final TextWatcher watcher;

    public SupplementInfoViewBinder(TextWatcher watcher) {
        this.watcher = watcher;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_lthj_supplement_info, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final SupplementInfo item) {
        // Clearing info first stops the setText calls below, which fire the holder's listener,
        // from writing into the previously bound item or notifying the watcher while binding.
        holder.info = null;
        holder.titleView.setText(item.title);
        // Rebuilt on every bind because a recycled holder may have shown a row with a different
        // maxLength.
        holder.valueView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(item.maxLength)});
        boolean choice = item.inputType == 2;
        holder.valueView.setInputType(item.inputType == 1 ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
        // A choice row can't take focus, so a tap reaches the click listener instead of opening
        // the keyboard.
        holder.valueView.setFocusable(!choice);
        holder.valueView.setFocusableInTouchMode(!choice);
        holder.valueView.setText(choice ? item.getValue() : item.value);
        // Without showDialog a choice row is read-only. Resetting the listener to null keeps a
        // recycled holder from opening a previous row's dialog.
        holder.valueView.setOnClickListener(choice && item.showDialog ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptions(holder, item);
            }
        } : null);
        // Set last, after every setText, so only the user's later edits reach the item and the
        // watcher.
        holder.info = item;
    }

    private void showOptions(final ViewHolder holder, final SupplementInfo item) {
        // With no options there is nothing to pick, and the tap does nothing.
        if (item.options == null || item.options.isEmpty()) {
            return;
        }
        String[] labels = new String[item.options.size()];
        for (int i = 0; i < labels.length; i++) {
            // Each option is a String array whose first element is its label.
            labels[i] = item.options.get(i)[0];
        }
        // A null selectedIndex becomes -1, which opens the dialog with no item checked.
        int checked = item.selectedIndex == null ? -1 : item.selectedIndex;
        new AlertDialog.Builder(holder.itemView.getContext())
                .setTitle(item.title)
                .setSingleChoiceItems(labels, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        item.selectOption(which);
                        // While the holder is still bound to this row, this setText reaches the
                        // listener. Because inputType is 2, the listener skips copying and only
                        // notifies the watcher.
                        holder.valueView.setText(item.value);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Not static, so its listener can reach the binder's watcher. info is the row currently bound,
     * and it is null during a bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final EditText valueView;
        SupplementInfo info;

        ViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_lthj_supplement_title);
            valueView = (EditText) itemView.findViewById(R.id.et_lthj_supplement_value);
            // Added once per holder, not once per bind, so recycling never stacks listeners.
            valueView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (info == null) {
                        return;
                    }
                    // Choice rows keep the value that selectOption set; the displayed text is not
                    // copied back.
                    if (info.inputType != 2) {
                        info.value = s.toString();
                    }
                    if (watcher != null) {
                        watcher.afterTextChanged(s);
                    }
                }
            });
        }
    }
}
