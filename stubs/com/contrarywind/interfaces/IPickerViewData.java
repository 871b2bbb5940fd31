// Stand-in for Android-PickerView's wheel data interface (com.contrarywind): written for this project from its callers.
package com.contrarywind.interfaces;

/** An item of a picker column; the column shows getPickerViewText(). */
public interface IPickerViewData {
    String getPickerViewText();
}
