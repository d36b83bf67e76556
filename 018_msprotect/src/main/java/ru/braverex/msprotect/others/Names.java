/*
 * Console and chat prefixes written with & colour codes for TextUtils.setColor.
 */
package ru.braverex.msprotect.others;

public interface Names {
	
	public static final String PREFIX = "&c&lMSProtect &8› &7";	
	public static final String INFO = "&a&lINFO &8› &7";
	public static final String ERROR = "&c&lERROR &8› &7";

}
