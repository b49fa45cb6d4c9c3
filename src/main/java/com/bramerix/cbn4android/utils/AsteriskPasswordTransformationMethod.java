/*
 * Password masking that draws a star for every character of the field's real text.
 */
package com.bramerix.cbn4android.utils;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * Shows every character of a password field as "*".
 */
public class AsteriskPasswordTransformationMethod extends PasswordTransformationMethod {

    @Override
    public CharSequence getTransformation(final CharSequence source, View view) {
        // A live view over source, not a copy: its length follows the field's text as it changes,
        // and every charAt gives '*'.
        return new CharSequence() {
            @Override
            public int length() {
                return source.length();
            }

            @Override
            public char charAt(int index) {
                return '*';
            }

            @Override
            public CharSequence subSequence(int start, int end) {
                return source.subSequence(start, end);
            }

            @Override
            public String toString() {
                // toString matches this, so "abc" becomes "***".
                StringBuilder stars = new StringBuilder();
                for (int i = 0; i < source.length(); i++) {
                    stars.append('*');
                }
                return stars.toString();
            }
        };
    }
}
