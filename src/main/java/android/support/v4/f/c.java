package android.support.v4.f;

/**
 * A text-direction heuristic: whether the given range of text reads right to left.
 */
public interface c {
   boolean a(CharSequence sequence, int start, int count);
}
