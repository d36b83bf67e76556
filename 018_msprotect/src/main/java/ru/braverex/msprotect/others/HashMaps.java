/*
 * Shared in-memory login state keyed by display name: pending passwords, login attempt counts and
 * logged-in markers, lost on restart.
 */
package ru.braverex.msprotect.others;

import java.util.LinkedHashMap;

public class HashMaps {
	
	public static LinkedHashMap<String, String> PlayerPassword = new LinkedHashMap<String, String>();
	public static LinkedHashMap<String, Integer> AttemptsLogin = new LinkedHashMap<String, Integer>();
	public static LinkedHashMap<String, Integer> PlayerLoggined = new LinkedHashMap<String, Integer>();
	

}
