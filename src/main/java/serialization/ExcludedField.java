package serialization;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Read at runtime from fields. Both flags default to true, so a bare annotation keeps the field in
 * both directions.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ExcludedField {
    /** Whether the field should be serialized; default is true. */
    boolean serialize() default true;

    /** Whether the field should be deserialized; default is true. */
    boolean deserialize() default true;
}
