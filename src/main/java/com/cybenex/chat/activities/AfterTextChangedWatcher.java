package com.cybenex.chat.activities;

import android.text.TextWatcher;

/**
 * A TextWatcher of the chat screens that acts only once the text has changed (afterTextChanged).
 */
public abstract class AfterTextChangedWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
