package com.torrotix.air.i18n;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Message translation. No translations are shipped, so a text is its own translation and only
 * its placeholders are filled.
 */
public final class TranslateUtil {
    private static final Pattern PLACEHOLDER = Pattern.compile("%([1-9][0-9]{0,8})");

    private TranslateUtil() {
    }

    /**
     * Replaces %1, %2, ... with the arguments. The whole number is read, so %10 is the tenth
     * argument, not the first followed by 0. A placeholder with no argument is left as it is.
     */
    public static String i18n(String text, Object... args) {
        Object[] values = args == null ? new Object[0] : args;
        return PLACEHOLDER.matcher(text).replaceAll(m -> {
            int index = Integer.parseInt(m.group(1));
            String value = index <= values.length ? String.valueOf(values[index - 1]) : m.group();
            return Matcher.quoteReplacement(value);
        });
    }
}
