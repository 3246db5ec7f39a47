package android.support.v4.f;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Locale helpers for the text-direction heuristics in d.
 */
public final class e {
   /**
    * The layout direction of the locale: 1 for right to left, 0 for left to right.
    */
   public static int a(Locale locale) {
      return TextUtils.getLayoutDirectionFromLocale(locale);
   }
}
