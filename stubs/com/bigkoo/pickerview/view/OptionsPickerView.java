// Stand-in for Android-PickerView (com.bigkoo.pickerview): written for this project from its callers.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * Up to three linked columns: the second column lists options2.get(first pick), the third
 * options3.get(first pick).get(second pick). Turning a column resets the columns after it.
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker[] wheels;
    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        wheels = addWheels(3);
        for (int i = 0; i < 3; i++) {
            final int column = i;
            wheels[i].setOnValueChangedListener((picker, oldValue, newValue) ->
                    setSelectOptions(wheels[0].getValue(), column < 1 ? 0 : wheels[1].getValue(), column < 2 ? 0 : wheels[2].getValue()));
        }
    }

    public void setPicker(List<T> options1) { setPicker(options1, null, null); }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        items1 = options1;
        items2 = options2;
        items3 = options3;
        setSelectOptions(0, 0, 0);
    }

    public void setSelectOptions(int option1) { setSelectOptions(option1, 0, 0); }
    public void setSelectOptions(int option1, int option2) { setSelectOptions(option1, option2, 0); }

    public void setSelectOptions(int option1, int option2, int option3) {
        int first = fill(wheels[0], items1, option1);
        List<T> second = items2 != null && first < items2.size() ? items2.get(first) : null;
        int picked2 = fill(wheels[1], second, option2);
        List<List<T>> thirds = items3 != null && first < items3.size() ? items3.get(first) : null;
        fill(wheels[2], second != null && thirds != null && picked2 < thirds.size() ? thirds.get(picked2) : null, option3);
    }

    /** Shows the items in a column (hidden when there are none) and picks the given one. */
    private int fill(NumberPicker wheel, List<T> items, int selected) {
        int count = items == null ? 0 : items.size();
        String[] texts = new String[Math.max(count, 1)];
        texts[0] = "";
        for (int i = 0; i < count; i++) {
            T item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        wheel.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(Math.max(0, Math.min(selected, texts.length - 1)));
        return wheel.getValue();
    }

    @Override
    protected void onSubmit(View v) {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue(), v);
        }
    }
}
