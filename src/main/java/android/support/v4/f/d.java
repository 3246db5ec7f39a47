package android.support.v4.f;

import android.support.v4.text.TextUtilsCompat;
import android.support.v4.view.ViewCompat;

import java.util.Locale;

public final class d {
   public static final android.support.v4.f.c a_3 = new TextDirectionHeuristicInternal(null, false);
   public static final android.support.v4.f.c b_3 = new TextDirectionHeuristicInternal(null, true);
   public static final android.support.v4.f.c c;
   public static final android.support.v4.f.c d_3;
   public static final android.support.v4.f.c e_2;
   public static final android.support.v4.f.c f_2;

   /**
    * Maps a java.lang.Character directionality to 0 (right to left), 1 (left to right) or 2
    * (neither): LEFT_TO_RIGHT gives 1, RIGHT_TO_LEFT and RIGHT_TO_LEFT_ARABIC give 0, and every
    * other value gives 2.
    */
   static int rtlState(int directionality) {
      switch(directionality) {
      case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
         return 1;
      case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
      case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
         return 0;
      default:
         return 2;
      }
   }

   /**
    * Same as rtlState(), but embedding and override marks also count: LRE/LRO give 1 and RLE/RLO
    * give 0.
    */
   static int rtlStateWithFormat(int directionality) {
      switch(directionality) {
      case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
         return 1;
      case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
      case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
         return 0;
      default:
         switch(directionality) {
         case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
         case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
            return 1;
         case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
         case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
            return 0;
         default:
            return 2;
         }
      }
   }

   static {
      c = new TextDirectionHeuristicInternal(FirstStrong.INSTANCE, false);
      d_3 = new TextDirectionHeuristicInternal(FirstStrong.INSTANCE, true);
      e_2 = new TextDirectionHeuristicInternal(AnyStrong.INSTANCE_RTL, false);
      f_2 = TextDirectionHeuristicLocale.INSTANCE;
   }

   /**
    * With lookForRtl true, any char mapping to 0 returns 0 at once, and 1 is returned only if every
    * decisive char maps to 1. With lookForRtl false the roles are swapped. If no char maps to 0 or
    * 1, the result is 2.
    */
   private static class AnyStrong implements TextDirectionAlgorithm {
      static final AnyStrong INSTANCE_RTL = new AnyStrong(true);
      static final AnyStrong INSTANCE_LTR = new AnyStrong(false);
      private final boolean lookForRtl;

      private AnyStrong(boolean lookForRtl) {
         this.lookForRtl = lookForRtl;
      }

      @Override
      public int checkRtl(CharSequence sequence, int start, int count) {
         int end = start + count;
         boolean found = false;

         while(start < end) {
            switch(d.rtlState(Character.getDirectionality(sequence.charAt(start)))) {
            case 0:
               if (this.lookForRtl) {
                  return 0;
               }

               found = true;
               break;
            case 1:
               if (!this.lookForRtl) {
                  return 1;
               }

               found = true;
            }

            ++start;
         }

         if (found) {
            return this.lookForRtl ? 1 : 0;
         } else {
            return 2;
         }
      }
   }

   private static class FirstStrong implements TextDirectionAlgorithm {
      static final FirstStrong INSTANCE = new FirstStrong();

      @Override
      public int checkRtl(CharSequence sequence, int start, int count) {
         int end = start + count;

         int result;
         // Stops at the first char whose value is not 2, so the first decisive char wins. An empty
         // range returns 2.
         for(result = 2; start < end && result == 2; ++start) {
            result = d.rtlStateWithFormat(Character.getDirectionality(sequence.charAt(start)));
         }

         return result;
      }
   }

   /**
    * Scans a range of text: 0 means right to left, 1 left to right, 2 nothing decisive.
    */
   private interface TextDirectionAlgorithm {
      int checkRtl(CharSequence sequence, int start, int count);
   }

   private abstract static class TextDirectionHeuristicImpl implements android.support.v4.f.c {
      private final TextDirectionAlgorithm algorithm;

      TextDirectionHeuristicImpl(TextDirectionAlgorithm algorithm) {
         this.algorithm = algorithm;
      }

      /**
       * Result 2 means the scan found nothing decisive, so the subclass default from
       * defaultIsRtl() decides.
       */
      private boolean doCheck(CharSequence sequence, int start, int count) {
         switch(this.algorithm.checkRtl(sequence, start, count)) {
         case 0:
            return true;
         case 1:
            return false;
         default:
            return this.defaultIsRtl();
         }
      }

      protected abstract boolean defaultIsRtl();

      @Override
      public boolean a(CharSequence sequence, int start, int count) {
         // Comparing length - count with start avoids computing start + count. For example, length
         // 5, start 3, count 3 gives 2 >= 3, which is false, so it throws.
         if (sequence != null && start >= 0 && count >= 0 && sequence.length() - count >= start) {
            // A null algorithm, used by TextDirectionHeuristicLocale, skips scanning and always
            // returns the default.
            return this.algorithm == null?this.defaultIsRtl():this.doCheck(sequence, start, count);
         } else {
            throw new IllegalArgumentException();
         }
      }
   }

   private static class TextDirectionHeuristicLocale extends TextDirectionHeuristicImpl {
      static final TextDirectionHeuristicLocale INSTANCE = new TextDirectionHeuristicLocale();

      TextDirectionHeuristicLocale() {
         super(null);
      }

      @Override
      protected boolean defaultIsRtl() {
         // Reads the default locale on every call, so a change of locale takes effect without
         // rebuilding this instance.
         return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault())
               == ViewCompat.LAYOUT_DIRECTION_RTL;
      }
   }

   private static class TextDirectionHeuristicInternal extends TextDirectionHeuristicImpl {
      private final boolean rtlByDefault;

      TextDirectionHeuristicInternal(TextDirectionAlgorithm algorithm, boolean rtlByDefault) {
         super(algorithm);
         this.rtlByDefault = rtlByDefault;
      }

      @Override
      protected boolean defaultIsRtl() {
         return this.rtlByDefault;
      }
   }
}
