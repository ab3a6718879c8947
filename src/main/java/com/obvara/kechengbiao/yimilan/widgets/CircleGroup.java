/*
 * Shows a choice question's options as a row of round letter tiles, built from a list of labels.
 * setSingleList and setMultiList both rebuild the children through setList and then mark the
 * starting selection. Each tap first updates the selected state itself and then reports the tapped
 * index to the Callback. In single mode only the tapped tile stays selected; in multi mode the
 * tapped tile toggles.
 */
package com.obvara.kechengbiao.yimilan.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvara.kechengbiao.yimilan.R;

import java.util.List;

/**
 * des:选择题的圆形选项, 选中的画成另一种颜色
 */
public class CircleGroup extends LinearLayout {

    public static String[] str = {"A", "B", "C", "D", "E", "F", "G", "H"};

    public interface Callback {
        void onItemClick(int index);
    }

    public CircleGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 单选: select 为选中的位置, -1 为没有选中
     */
    public void setSingleList(Context context, List<String> list, Callback callback, int select) {
        // setList runs first because it removes the old children. select then indexes the new
        // children in list order, so it must be below list.size().
        setList(context, list, callback, true);
        if (select >= 0) {
            getChildAt(select).setSelected(true);
        }
    }

    public void setMultiList(Context context, List<String> list, Callback callback, List<String> selects) {
        // A tile is selected when its label appears in selects, matched by text. The order of
        // selects does not matter, and two equal labels both light up.
        setList(context, list, callback, false);
        for (int i = 0; i < list.size(); i++) {
            getChildAt(i).setSelected(selects.contains(list.get(i)));
        }
    }

    private void setList(Context context, List<String> list, final Callback callback, final boolean single) {
        // Removing the old children lets one view be filled again for each question without the
        // tiles piling up.
        removeAllViews();
        // This is 36 dp in pixels, truncated. At density 2.0 each tile is 72 px square, with 9 px
        // (size / 8) of margin on the left and right.
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < list.size(); i++) {
            // The final copy of i lets each listener report its own tile's position.
            final int index = i;
            TextView item = new TextView(context);
            item.setText(list.get(i));
            item.setGravity(Gravity.CENTER);
            item.setTextColor(0xFFFFFFFF);
            item.setBackgroundResource(R.drawable.circle);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 8, 0, size / 8, 0);
            addView(item, params);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (single) {
                        // Every tile is reset, so tapping a tile that is already selected leaves
                        // it selected rather than clearing it.
                        for (int j = 0; j < getChildCount(); j++) {
                            getChildAt(j).setSelected(j == index);
                        }
                    } else {
                        v.setSelected(!v.isSelected());
                    }
                    // The callback runs after the selection has changed, so it sees the new state.
                    // It is called without a null check, so callers must pass one.
                    callback.onItemClick(index);
                }
            });
        }
    }
}
