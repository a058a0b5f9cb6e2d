// Stand-in for the ydk SDK's config annotation (private SDK, not served): marks a class that YdkConfigManager fills.
package ydk.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface YdkConfigNode {
}
