/*
 * Declares a source-only annotation for local variables whose required value picks one of the two
 * Iteration constants.
 */
package annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.LOCAL_VARIABLE)
public @interface IterationHint {
   Iteration value();

   public static enum Iteration {
      JAVA_ITERATOR,
      FAST_ENUMERATION;
   }
}
