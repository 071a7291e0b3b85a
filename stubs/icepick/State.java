/*
 * A small stand-in for Icepick's icepick.State annotation (icepick 3.2.0 is not served here),
 * written from the app's callers (JoinBusinessIndexActivity): marks a field saved and restored by
 * the generated <Class>$$Icepick injector, optionally through a Bundler.
 */
package icepick;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface State {
    Class<? extends Bundler> value() default Bundler.class;
}
