// Stand-in for Firebase Realtime Database's @PropertyName under the shrunk name the app uses
// (eh.l_2): the name under which a model field or getter/setter is kept in the tree.
package eh;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface l_2 {
    String value();
}
