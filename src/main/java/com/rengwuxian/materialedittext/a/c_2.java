package com.rengwuxian.materialedittext.a;

import android.support.annotation.NonNull;

import com.rengwuxian.materialedittext.validation.METValidator;

import java.util.regex.Pattern;

public class c_2 extends METValidator {
    private Pattern b;

    public c_2(@NonNull String errorMessage, @NonNull String regex) {
        super(errorMessage);
        b = Pattern.compile(regex);
    }

    @Override
    public boolean isValid(@NonNull CharSequence text, boolean isEmpty) {
        // matches() requires the whole text to fit the pattern, not just a part of it; isEmpty is
        // ignored.
        return b.matcher(text).matches();
    }
}
