/*
 * Text helpers: translation of colour codes that use & as the prefix, digit grouping with commas,
 * and placeholder replacement over a list of lines.
 */
package elnenor.develop.glentrewards.utils;

import java.util.List;
import java.util.function.UnaryOperator;

import org.bukkit.ChatColor;

public class StringUtils {
	public static String color(String text) {
		if(text == null) return text;
		return ChatColor.translateAlternateColorCodes('&', text);
	}
	/**
	 * Inserts a comma every three digits from the right and skips a leading minus. Example:
	 * 1234567 gets commas at index 4, then at index 1, giving 1,234,567; -1234 gives -1,234.
	 */
	public static String formatNumber(int money) {
		String number = money + "";
		int length = number.length() - (money < 0 ? 1 : 0);
		for(int i = 1;i <= (length - 1) / 3;i++)
		{
			int index = number.length() - 3 * i - i + 1;
			number = number.substring(0, index) + "," + number.substring(index, number.length());
		}
		return number;
	}
	public static List<String> formating(List<String> list, String...args) {
		return formating(list, true, args);
	}
	/**
	 * Args must come in placeholder and value pairs, such as "%n", "5". The list is edited in
	 * place and returned, and each line is coloured after replacement unless color is false.
	 */
	public static List<String> formating(List<String> list, final boolean color, final String...args) {
		list.replaceAll(new UnaryOperator<String>() {
			@Override
			public String apply(String line) {
				for(int i = 0;i < args.length;i+=2) line = line.replace(args[i], args[i + 1] + "");
				if(color) line = StringUtils.color(line);
				return line;
			}
		});
		return list;
	}
}
