/*
 * Reports whether a key translates for the JVM's default locale, judged by a non-null translate
 * result.
 */
package com.caltelix.customeradmin.fx;

import com.zenriro.common.util.Translator;

import java.util.Locale;

public class LightTranslator extends Translator {
    public static boolean isTranslatable(String key) {
        Locale l = Locale.getDefault();
        return (translate(key, l.toString(), l.getVariant(), true) != null);
    }

}
