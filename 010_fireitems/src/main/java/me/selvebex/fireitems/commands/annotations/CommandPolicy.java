/*
 * A marker visible at runtime, read by the executor to limit a sub-command to the console.
 */
package me.selvebex.fireitems.commands.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface CommandPolicy {

    boolean consoleOnly();
}
