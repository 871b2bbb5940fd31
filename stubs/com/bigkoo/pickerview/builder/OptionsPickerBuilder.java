// Stand-in for Android-PickerView (com.bigkoo.pickerview): written for this project from its callers.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

/** Collects the settings of an options picker (up to three linked columns). */
public class OptionsPickerBuilder {
    private final PickerOptions options = new PickerOptions();

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        options.context = context;
        options.optionsSelectListener = listener;
    }

    public OptionsPickerBuilder setTitleText(String text) { options.titleText = text; return this; }
    public OptionsPickerBuilder setTitleSize(int sizeSp) { options.textSizeTitle = sizeSp; return this; }
    public OptionsPickerBuilder setSubCalSize(int sizeSp) { options.textSizeSubmitCancel = sizeSp; return this; }
    public OptionsPickerBuilder setContentTextSize(int sizeSp) { options.textSizeContent = sizeSp; return this; }
    public OptionsPickerBuilder setTitleColor(int color) { options.textColorTitle = color; return this; }
    public OptionsPickerBuilder setSubmitColor(int color) { options.textColorSubmit = color; return this; }
    public OptionsPickerBuilder setCancelColor(int color) { options.textColorCancel = color; return this; }
    public <T> OptionsPickerView<T> build() { return new OptionsPickerView<>(options); }
}
