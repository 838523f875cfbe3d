// Stand-in for the meeting SDK's route annotation: names the group, name and path under which a
// class is registered with the SDK's router.
package us.zoom.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ZmRoute {
    String group() default "";

    String name() default "";

    String path() default "";
}
