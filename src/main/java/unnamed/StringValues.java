package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Lists the allowed string values of the annotation it is placed on.
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.ANNOTATION_TYPE)
public @interface StringValues {
    /**
     * Source-only retention: the values exist only in source, not at run time.
     */
    String[] values() default {};
}
