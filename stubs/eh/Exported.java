// Stand-in for Firebase Realtime Database's @Exclude under the shrunk name the app uses
// (eh.Exported): the marked getter, setter or field is left out of the tree.
package eh;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface Exported {
}
