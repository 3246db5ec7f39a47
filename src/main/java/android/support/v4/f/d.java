package android.support.v4.f;

import java.util.Locale;

public final class d {
   public static final android.support.v4.f.c a_3 = new e((c)null, false);
   public static final android.support.v4.f.c b_3 = new e((c)null, true);
   public static final android.support.v4.f.c c;
   public static final android.support.v4.f.c d_3;
   public static final android.support.v4.f.c e_2;
   public static final android.support.v4.f.c f_2;

   /**
    * Maps a java.lang.Character directionality to 0, 1 or 2. LEFT_TO_RIGHT (0) gives 1,
    * RIGHT_TO_LEFT (1) and RIGHT_TO_LEFT_ARABIC (2) give 0, and every other value gives 2.
    */
   static int a(int directionality) {
      switch(directionality) {
      case 0:
         return 1;
      case 1:
      case 2:
         return 0;
      default:
         return 2;
      }
   }

   /**
    * Same as a(), but embedding and override marks also count: LRE/LRO (14, 15) give 1 and RLE/RLO
    * (16, 17) give 0.
    */
   static int b(int directionality) {
      switch(directionality) {
      case 0:
         return 1;
      case 1:
      case 2:
         return 0;
      default:
         switch(directionality) {
         case 14:
         case 15:
            return 1;
         case 16:
         case 17:
            return 0;
         default:
            return 2;
         }
      }
   }

   static {
      c = new e(d.b.a, false);
      d_3 = new e(d.b.a, true);
      e_2 = new e(d.a.a, false);
      f_2 = d.f.a;
   }

   /**
    * With c true, any char mapping to 0 returns 0 at once, and 1 is returned only if every
    * decisive char maps to 1. With c false the roles are swapped. If no char maps to 0 or 1, the
    * result is 2.
    */
   private static class a implements d.c {
      static final d.a a = new d.a(true);
      static final d.a b = new d.a(false);
      private final boolean c;

      private a(boolean value) {
         this.c = value;
      }

      @Override
      public int a(CharSequence sequence, int start, int count) {
         int end = start + count;
         boolean found = false;

         while(start < end) {
            switch(d.a(Character.getDirectionality(sequence.charAt(start)))) {
            case 0:
               if (this.c) {
                  return 0;
               }

               found = true;
               break;
            case 1:
               if (!this.c) {
                  return 1;
               }

               found = true;
            }

            ++start;
         }

         if (found) {
            return this.c ? 1 : 0;
         } else {
            return 2;
         }
      }
   }

   private static class b implements d.c {
      static final d.b a = new d.b();

      @Override
      public int a(CharSequence sequence, int start, int count) {
         int end = start + count;

         int result;
         // Stops at the first char whose value is not 2, so the first decisive char wins. An empty
         // range returns 2.
         for(result = 2; start < end && result == 2; ++start) {
            result = d.b(Character.getDirectionality(sequence.charAt(start)));
         }

         return result;
      }
   }

   private interface c {
      int a(CharSequence sequence, int start, int count);
   }

   private abstract static class d_2 implements android.support.v4.f.c {
      private final d.c a;

      d_2(d.c strategy) {
         this.a = strategy;
      }

      /**
       * Result 2 means the scan found nothing decisive, so the subclass default from a() decides.
       */
      private boolean b(CharSequence sequence, int start, int count) {
         switch(this.a.a(sequence, start, count)) {
         case 0:
            return true;
         case 1:
            return false;
         default:
            return this.a();
         }
      }

      protected abstract boolean a();

      @Override
      public boolean a(CharSequence sequence, int start, int count) {
         // Comparing length - count with start avoids computing start + count. For example, length
         // 5, start 3, count 3 gives 2 >= 3, which is false, so it throws.
         if (sequence != null && start >= 0 && count >= 0 && sequence.length() - count >= start) {
            // A null strategy, used by f, skips scanning and always returns the default.
            return this.a == null?this.a():this.b(sequence, start, count);
         } else {
            throw new IllegalArgumentException();
         }
      }
   }

   private static class f extends d.d_2 {
      static final d.f a = new d.f();

      f() {
         super((d.c)null);
      }

      @Override
      protected boolean a() {
         // Reads the default locale on every call, so a change of locale takes effect without
         // rebuilding this instance.
         return android.support.v4.f.e.a(Locale.getDefault()) == 1;
      }
   }

   private static class e extends d.d_2 {
      private final boolean a;

      e(d.c strategy, boolean value) {
         super(strategy);
         this.a = value;
      }

      @Override
      protected boolean a() {
         return this.a;
      }
   }
}
