package com.pelrezo.framework.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;

import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.R;
import com.pelrezo.framework.model.MExpsModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The expression (emoticon) set of the chat inputs: each expression is a picture and the note
 * that stands for it in text ("[name]"). The set is the pair of resource arrays
 * lcs_expression_icons / lcs_expression_notes, read once; expressionGroups cuts it into pages of
 * PAGE_SIZE with the delete key last on each page.
 */
public class ExpressionUtil {
    public static final int PAGE_SIZE = 20;

    private static ExpressionUtil instance;

    /** The pages of the input panel. */
    public final List<List<MExpsModel>> expressionGroups = new ArrayList<>();
    /** Every expression, in order. */
    public final List<MExpsModel> expressions = new ArrayList<>();
    private final Map<String, Integer> noteToId = new HashMap<>();

    public static synchronized ExpressionUtil getInstance() {
        if (instance == null) {
            instance = new ExpressionUtil();
            FrameworkApp app = FrameworkApp.getInstance();
            if (app != null) {
                instance.load(app.getResources());
            }
        }
        return instance;
    }

    public void load(Resources resources) {
        expressions.clear();
        expressionGroups.clear();
        noteToId.clear();
        String[] notes = resources.getStringArray(R.array.lcs_expression_notes);
        TypedArray icons = resources.obtainTypedArray(R.array.lcs_expression_icons);
        try {
            int count = Math.min(notes.length, icons.length());
            for (int i = 0; i < count; i++) {
                MExpsModel model = new MExpsModel();
                model.setId(icons.getResourceId(i, 0));
                model.setNote(notes[i]);
                expressions.add(model);
                noteToId.put(notes[i], model.getId());
            }
        } finally {
            icons.recycle();
        }
        for (int start = 0; start < expressions.size(); start += PAGE_SIZE) {
            List<MExpsModel> page = new ArrayList<>(expressions.subList(start, Math.min(start + PAGE_SIZE, expressions.size())));
            MExpsModel delete = new MExpsModel();
            delete.setId(R.drawable.exp_input_del);
            delete.setNote("");
            page.add(delete);
            expressionGroups.add(page);
        }
    }

    /** The picture of the expression whose note this is, or 0 when the set has no such note. */
    public int getExpressionId(String note) {
        Integer id = noteToId.get(note);
        return id == null ? 0 : id;
    }

    /** note as text that shows the picture id, size pixels high. */
    public CharSequence getExpressionSpan(Context context, int id, String note, float size) {
        SpannableString span = new SpannableString(note);
        Drawable drawable = ContextCompat.getDrawable(context, id);
        if (drawable != null) {
            drawable.setBounds(0, 0, Math.round(size), Math.round(size));
            span.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), 0, note.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
