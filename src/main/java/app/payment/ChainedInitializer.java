/*
 * Runs three checkers against a context, calling init and then check on each in the order they
 * were added in the constructor: ContextVerifier, EnvironmentChecker, RootDetector. Anything a
 * checker throws goes straight back to the caller, and later checkers do not run. The static phase
 * and state counters are shared by all instances and change on every call. Their values decide
 * which branch each step takes.
 */
package app.payment;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Runs each registered checker against the given context.
 */
public class ChainedInitializer implements Initializer {

   /**
    * Kept in the range 0 to 127, like state.
    */
   private static int phase;

   private static int state = 1;

   private List<RootChecker> checkers;

   public ChainedInitializer() {
      this.checkers = new ArrayList<RootChecker>();
      this.checkers.add(new ContextVerifier());
      this.checkers.add(new EnvironmentChecker());
      this.checkers.add(new RootDetector());
   }

   @Override
   public void initialize(Context ctx) throws RootDetectedException {
      // The counter arithmetic only steers branches; the odd-valued branches throw.
      int _phase = state;
      // t1 through sum add 71 to the incoming state using only bit operations. For state 1: t2 =
      // 70, t3 = 2, sum = 68 + 4 = 72. That is even, so the plain iterator branch runs.
      int t1 = _phase & 71;
      int t2 = (_phase | 71) & ~t1;
      int t3 = -(-(t1 << 1));
      int sum = (t2 ^ t3) + ((t2 & t3) << 1);
      phase = sum % 128;
      Iterator<RootChecker> it;
      if ((sum % 2 != 0 ? 36 : 10) != 36) {
         it = this.checkers.iterator();
      } else {
         it = this.checkers.iterator();
         try {
            int t = 46 / 0;
         } catch (Throwable e) {
            throw e;
         }
      }
      _phase = phase;
      t1 = (_phase ^ 13) + ((_phase & 13) << 1);
      // Adds 13, so after the first call's 72 the state becomes 85. Inside the loop each phase is
      // then 98, which is even.
      state = t1 % 128;
      while ((it.hasNext() ? 48 : 69) != 69) {
         _phase = state;
         t1 = (_phase ^ 13) + ((_phase & 13) << 1);
         phase = t1 % 128;
         if ((t1 % 2 != 0 ? 1 : 0) != 1) {
            RootChecker chk = it.next();
            chk.init(ctx);
            chk.check();
            continue;
         }
         RootChecker chk = it.next();
         chk.init(ctx);
         chk.check();
         try {
            ((ChainedInitializer) null).superHashCode();
         } catch (Throwable e) {
            throw e;
         }
      }
      _phase = phase;
      t1 = _phase ^ 17;
      t2 = (_phase & 17 | t1) << 1;
      t3 = -(t1);
      // Adds 17 to phase modulo 128, so the first call ends with state 115. Each step adds an odd
      // constant, so state is odd whenever a call starts.
      state = ((t2 & t3) + (t2 | t3)) % 128;
   }

   private int superHashCode() {
      return super.hashCode();
   }
}
