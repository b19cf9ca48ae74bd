// Replacement for the wheel picker library's wheel: a LinearLayout around an
// android.widget.NumberPicker showing the items; the centre position is the picker's value, and
// a turn of the wheel is reported to the OnItemPickedListener.
package com.uipickerlibs.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

public class PickerUI extends LinearLayout {
    public interface OnItemPickedListener {
        void onItemPicked(int which, int position, String value);
    }

    private final NumberPicker wheel;
    private String[] items = new String[0];
    private OnItemPickedListener listener;

    public PickerUI(Context context) {
        this(context, null);
    }

    public PickerUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        addView(wheel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (listener != null && newVal < items.length) {
                    listener.onItemPicked(getId(), newVal, items[newVal]);
                }
            }
        });
    }

    /** Shows the items with the one at initialIndex in the centre (the first when it is -1). */
    public void setItems(Context context, List<String> items, int initialIndex) {
        show(items, initialIndex);
    }

    /** Shows new items, keeping the centre position where it still fits (else the last item). */
    public void refreshItems(List<String> items) {
        show(items, Math.min(wheel.getValue(), items.size() - 1));
    }

    private void show(List<String> list, int index) {
        items = list.toArray(new String[0]);
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, items.length - 1));
        wheel.setDisplayedValues(items.length == 0 ? new String[]{""} : items);
        wheel.setValue(Math.max(0, index));
    }

    public int getCenterPosition() {
        return wheel.getValue();
    }

    public void setOnClickItemPickerUIListener(OnItemPickedListener listener) {
        this.listener = listener;
    }
}
