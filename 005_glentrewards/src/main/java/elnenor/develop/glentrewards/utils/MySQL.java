/*
 * Keeps one shared JDBC connection and statement in static fields and runs SQL text through them.
 * createConnection must succeed before any query or execute call, since those calls use the static
 * statement. Queries are built by text substitution: formatQuery escapes each value for use inside
 * quoted SQL strings, while format fills in the connection URL after the user and password are URL
 * encoded.
 */
package elnenor.develop.glentrewards.utils;

import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.regex.Matcher;

public class MySQL {
	private static Connection connection;
	private static Statement statement;
	private static ResultSet resultSet;
	/**
	 * Closes the connection first, then the statement and the result set; an SQLException skips
	 * the remaining steps and is printed.
	 */
	public static void close() {
		try {
			if(connection != null && !connection.isClosed()) connection.close();
			if(statement != null && !statement.isClosed()) statement.close();
			if(resultSet != null && !resultSet.isClosed()) resultSet.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Prints the message and returns false on any failure, from loading the driver class to
	 * opening the connection; on success the static connection and statement are replaced.
	 * Appending an empty string turns a null user or password into the text null before encoding.
	 */
	public static boolean createConnection(String ip, String port, String database, String user, String password) {
		try {
			Class.forName("com.mysql.jdbc.Driver").newInstance();
			final String url = format("jdbc:mysql://%s:%s/%s?autoReconnect=true&useSSL=false&useUnicode=true&characterEncoding=UTF-8&user=%s&password=%s", ip, port, database, URLEncoder.encode(user + "", "UTF-8"), URLEncoder.encode(password + "", "UTF-8"));
			try {
				connection = DriverManager.getConnection(url);
				statement = connection.createStatement();
				return true;
			} catch (SQLException sqlEx) {
				System.out.println(sqlEx.getMessage());
				return false;
			}
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}
	}
	public static void createTable(String table, String...column){
		// Every table gets an auto-increment id primary key ahead of the given column definitions,
		// which are joined into the statement as raw SQL.
		execute("CREATE TABLE IF NOT EXISTS " + table + " (id INT NOT NULL AUTO_INCREMENT, " + String.join(", ", column) + ", PRIMARY KEY (id)) DEFAULT CHARSET=utf8 COLLATE=utf8_unicode_ci;");
	}
	public static void addColumn(String table, String column){
		// Errors are not printed, so repeated calls for a column that already exists produce no
		// output.
		execute("ALTER TABLE " + table + " ADD " + column, true);
	}
	/**
	 * Returns null when the query fails. The result set belongs to the shared statement, so
	 * running another statement closes it.
	 */
	public static ResultSet executeQuery(String url, String...arr) {
		try {
			return statement.executeQuery(formatQuery(url, arr));
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}
	public static void execute(String url, String...arr) {
		execute(url, false, arr);
	}
	public static void execute(String url, boolean ignoreException, String...arr) {
		try {
			statement.execute(formatQuery(url, arr));
		} catch (SQLException e) {
			if(!ignoreException) e.printStackTrace();
		}
	}
	// Replaces each %s in order with the next argument, escaped as SQL string content
	private static String formatQuery(String url, String...arr) {
		StringBuilder sb = new StringBuilder();
		int from = 0;
		int i = 0;
		int pos;
		while((pos = url.indexOf("%s", from)) != -1) {
			sb.append(url, from, pos);
			// Values are not wrapped in quotes, so each %s must sit inside quotes in the SQL text.
			// Placeholders with no matching value become the literal text %replace%. Example:
			// name='%s' with O'Neil gives name='O\'Neil'.
			sb.append(i < arr.length ? escape(arr[i] + "") : "%replace%");
			i++;
			from = pos + 2;
		}
		sb.append(url.substring(from));
		return sb.toString();
	}
	private static String escape(String value) {
		// Backslash-escapes backslashes, both quote kinds, NUL, line breaks and the control
		// character 26, so the value stays inside its string literal.
		StringBuilder sb = new StringBuilder(value.length());
		for(char c : value.toCharArray()) {
			switch(c) {
			case '\\': sb.append("\\\\"); break;
			case '\'': sb.append("\\'"); break;
			case '"': sb.append("\\\""); break;
			case '\0': sb.append("\\0"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case (char) 26: sb.append("\\Z"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
	// Replaces each %s in order with the next argument
	private static String format(String url, String...arr) {
		// Placeholders are renamed first so that a value containing %s is not substituted again.
		// Values are quoted so that replaceFirst takes $ and \ literally.
		url = url.replace("%s", "%replace%");
		for(int i = 0;i < arr.length;i++) {
			if(!url.contains("%replace%")) break;
			url = url.replaceFirst("%replace%", Matcher.quoteReplacement(arr[i] + ""));
		}
		return url;
	}
}
