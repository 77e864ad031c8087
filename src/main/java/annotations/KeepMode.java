/*
 * Declares an annotation for types and packages, kept in class files, whose required value is one
 * of two Level constants.
 */
package annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.PACKAGE})
public @interface KeepMode {
   Level value();

   public static enum Level {
      NATIVE_ONLY,
      FULL;
   }
}
