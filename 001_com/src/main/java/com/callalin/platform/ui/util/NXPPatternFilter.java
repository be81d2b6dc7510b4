package com.callalin.platform.ui.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * An input filter that lets text through only when it matches the pattern; anything else typed
 * or pasted is dropped.
 */
public class NXPPatternFilter implements InputFilter {

    private final Pattern pattern;

    public NXPPatternFilter(String regex) {
        this.pattern = Pattern.compile(regex);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Deletions (an empty source) always pass.
        if (start == end) {
            return null;
        }
        return pattern.matcher(source.subSequence(start, end)).matches() ? null : "";
    }
}
