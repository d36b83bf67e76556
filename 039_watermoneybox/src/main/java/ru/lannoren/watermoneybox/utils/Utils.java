/*
 * Declares an empty utility class that has no fields or methods.
 */
package ru.lannoren.watermoneybox.utils;

public class Utils {

}
