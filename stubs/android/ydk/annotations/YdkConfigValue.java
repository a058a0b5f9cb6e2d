// Stand-in for the ydk SDK's config annotation (private SDK, not served): the dotted config key ("a.b") of a field.
package ydk.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface YdkConfigValue {
    String name();
}
