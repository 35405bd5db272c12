package serialization;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Read at runtime from fields and methods. value is the main key; alternate defaults to an empty
 * array, meaning no extra keys.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface JsonField {

    /**
     * @return The name of the JSON key associated with the field
     */
    String value();

    /**
     * @return The alternative JSON key(s)
     */
    String[] alternate() default {};

}
