/*
 * Converts & colour codes to section signs and builds 8-character, letters-only random strings
 * from a SecureRandom.
 */
package ru.braverex.msprotect.methods;

import java.security.SecureRandom;

import org.apache.commons.lang.RandomStringUtils;

public class TextUtils {
	
	public static String setColor(String text) {
		text = text.replace("&", "§");
		return text;
	}
	
	public static String createRandom() {
        return RandomStringUtils.random(8, 0, 0, true, false, null, new SecureRandom());
    }

}
