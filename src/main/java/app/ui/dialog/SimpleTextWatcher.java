package app.ui.dialog;

import android.text.TextWatcher;

/**
 * TextWatcher with empty beforeTextChanged and onTextChanged, so a subclass only writes
 * afterTextChanged.
 */
public abstract class SimpleTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
