package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

//the annotation can only be applied to methods
@Target(ElementType.METHOD)
//the annotation information is kept in the compiled .class file but is not available at runtime
@Retention(RetentionPolicy.CLASS)
public @interface CleanupMarker {
}
