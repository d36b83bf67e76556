// Stand-in for CommonLib's @Command: marks a method taking CommandArgs as a command; a dotted name ("kit.lord") is
// the sub-command "/kit lord".
package commonlib.com.minnymin.command;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Command {
    String name();

    String[] aliases() default {};

    boolean inGameOnly() default false;
}
