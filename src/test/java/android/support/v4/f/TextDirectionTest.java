/*
 * Checks the text-direction heuristics behind interface c through a(sequence, start, count),
 * including one that follows the default locale, which is restored after every test.
 */
package android.support.v4.f;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextDirectionTest {
    private final Locale saved = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(saved);
    }

    @Test
    public void firstStrongHeuristicsReadTheText() {
        assertFalse(d.c.a("abc", 0, 3));
        assertTrue(d.c.a("\u05e9\u05dc\u05d5\u05dd", 0, 4));
        assertTrue(d.d_3.a("123", 0, 3));
        // Only "123" lies in the range from 0 with count 3, so the right-to-left letter at index 4
        // is never examined.
        assertFalse(d.c.a("123 \u05e9", 0, 3));
    }

    @Test
    public void anyRtlFindsRightToLeftAnywhere() {
        assertTrue(d.e_2.a("abc \u05e9", 0, 5));
        assertFalse(d.e_2.a("abc", 0, 3));
    }

    @Test
    public void localeHeuristicFollowsTheDefaultLocale() {
        Locale.setDefault(new Locale("iw"));
        assertTrue(d.f_2.a("abc", 0, 3));
        Locale.setDefault(Locale.ENGLISH);
        assertFalse(d.f_2.a("\u05e9", 0, 1));
    }

    @Test(expected = IllegalArgumentException.class)
    public void rangePastTheEndIsRefused() {
        // Start 3 plus count 3 is 6, which runs past the text's length of 5.
        d.c.a("abcde", 3, 3);
    }
}
