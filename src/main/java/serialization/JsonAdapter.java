/*
 * Runtime-visible annotation for types or fields that names a class in value; nullSafe defaults to
 * true.
 */
package serialization;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface JsonAdapter {

    Class<?> value();

    boolean nullSafe() default true;
}
