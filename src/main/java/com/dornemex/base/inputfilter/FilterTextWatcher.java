/*
 * After each edit, runs a subclass's filter over the whole EditText text, writes the result back
 * and keeps the cursor in the same place relative to the surviving text.
 */
package com.dornemex.base.inputfilter;

import android.text.Editable;
import android.widget.EditText;

public abstract class FilterTextWatcher extends TextWatcherBase {
    protected EditText editText;
    protected boolean enabled = true;

    public FilterTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (!enabled) {
            return;
        }
        // Cleared while working because setText fires afterTextChanged again; the flag makes that
        // nested call return at once.
        enabled = false;
        String originalInput = editText.getText().toString();
        int originalLength = originalInput.length();
        int cursorPosition = editText.getSelectionStart();
        String processedInput = filter(originalInput);
        if (!processedInput.equals(editText.getText().toString())) {
            editText.setText(processedInput);
        }
        // Moves the cursor left by the number of removed characters; for example, cursor 4 in ab1c
        // filtered to abc becomes 3. A position out of range throws, and that is ignored.
        cursorPosition -= originalLength - processedInput.length();
        try {
            editText.setSelection(cursorPosition);
        } catch (Exception ignored) {
        }
        onFiltered(processedInput);
        enabled = true;
    }

    protected abstract String filter(String originalString);

    protected void onFiltered(String processedInput) {

    }
}
