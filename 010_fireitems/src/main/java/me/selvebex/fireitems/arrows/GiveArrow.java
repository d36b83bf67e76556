/*
 * Enum with no constants, so values() is always empty.
 */
package me.selvebex.fireitems.arrows;

public enum GiveArrow {

	;

}
