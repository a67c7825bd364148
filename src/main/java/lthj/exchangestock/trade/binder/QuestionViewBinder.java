/*
 * Each bind rebuilds the question's answer buttons from its ItemRS list and checks those whose
 * isChoosen is set, so the answer lives in the data rather than the view. A click rewrites
 * isChoosen across the whole list so that only the clicked option is marked. It then reports the
 * row's adapter position at click time and the option's index.
 */
package lthj.exchangestock.trade.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.entity.QuestionInfo;
import lthj.exchangestock.trade.entity.QuestionItemInfo;
import me.drakeet.multitype.ItemViewBinder;

/**
 * One exam question: its number and text over one button per answer. Choosing an answer marks it
 * (isChoosen) and clears the others of the question, then tells the ChoiceListener the question's
 * position and the answer's.
 */
public class QuestionViewBinder extends ItemViewBinder<QuestionInfo, QuestionViewBinder.ViewHolder> {

    public interface ChoiceListener {
        void onChoiceChanged(int groupPos, int childPos);
    }

    private final ChoiceListener choiceListener;

    public QuestionViewBinder(ChoiceListener choiceListener) {
        this.choiceListener = choiceListener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_lthj_question, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final QuestionInfo item) {
        // Without a number the text stands alone; with one, the number, the separator and the text
        // are joined, so ItemNo 3 gives 3、 followed by the text.
        holder.titleView.setText(item.ItemNo == null ? item.ItemText : item.ItemNo + "、" + item.ItemText);
        // Needed because a recycled row still holds the buttons of the question it showed before.
        holder.optionGroup.removeAllViews();
        // A question with no answer list shows only its title.
        if (item.ItemRS == null) {
            return;
        }
        for (int i = 0; i < item.ItemRS.size(); i++) {
            final QuestionItemInfo option = item.ItemRS.get(i);
            // A final copy, so each click reports its own option index.
            final int childPos = i;
            RadioButton button = new RadioButton(holder.itemView.getContext());
            button.setText(option.ItemContent);
            button.setChecked(option.isChoosen);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (QuestionItemInfo other : item.ItemRS) {
                        other.isChoosen = other == option;
                    }
                    if (choiceListener != null) {
                        // Read at click time, so it follows rows that moved after binding. It is
                        // NO_POSITION (-1) for a row the adapter no longer holds.
                        choiceListener.onChoiceChanged(holder.getAdapterPosition(), childPos);
                    }
                }
            });
            holder.optionGroup.addView(button);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final RadioGroup optionGroup;

        ViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_lthj_question_title);
            optionGroup = (RadioGroup) itemView.findViewById(R.id.rg_lthj_question_options);
        }
    }
}
