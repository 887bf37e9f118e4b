/*
 * Works as a TextWatcher. After each edit it measures the field's UTF-8 byte length and trims from
 * the end until the text fits the limit. It then puts the cursor at the end and, if a counter view
 * was given, writes "used/limit" into it.
 */
package com.lantelio.pet.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;

/**
 * Keeps a field's text within a number of UTF-8 bytes (a device name the device stores), cutting
 * what is typed past it; an optional view shows the bytes used.
 */
public class ByteLimitWatcher implements TextWatcher {
    private final EditText mEditText;
    private final TextView mCountView;
    private final int mMaxBytes;

    public ByteLimitWatcher(EditText editText, TextView countView, int maxBytes) {
        mEditText = editText;
        mCountView = countView;
        mMaxBytes = maxBytes;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // Encodes once to skip the trimming loop when the text already fits.
        if (text.getBytes(StandardCharsets.UTF_8).length > mMaxBytes) {
            int end = text.length();
            // Shortens the prefix one character at a time and re-encodes each time until it fits.
            // With a limit of 0 the field ends up empty.
            while (end > 0 && text.substring(0, end).getBytes(StandardCharsets.UTF_8).length > mMaxBytes) {
                // Steps back two chars over a surrogate pair so a four-byte character is never
                // split. Example with limit 5 and "ab" plus one emoji (6 bytes, length 4): end
                // goes from 4 to 2, and "ab" at 2 bytes fits.
                end = Character.isLowSurrogate(text.charAt(end - 1)) && end > 1 ? end - 2 : end - 1;
            }
            // Editing the Editable triggers this watcher again. On that pass the text already
            // fits, so the trim block is skipped and only the counter updates.
            s.delete(end, s.length());
            // Moves the cursor to the new end, since the cut may have removed the text it sat in.
            mEditText.setSelection(s.length());
        }
        if (mCountView != null) {
            // Counts the bytes of the kept text. For example, "abc" with a limit of 20 shows
            // "3/20".
            mCountView.setText(s.toString().getBytes(StandardCharsets.UTF_8).length + "/" + mMaxBytes);
        }
    }
}
