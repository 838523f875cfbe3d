// Stand-in for Firebase Realtime Database's @IgnoreExtraProperties under the shrunk name the app
// uses (eh.Keep): reading the tree into a class so marked passes over keys it has no property for
// without a warning.
package eh;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Keep {
}
