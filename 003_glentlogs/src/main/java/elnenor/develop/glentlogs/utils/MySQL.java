package elnenor.develop.glentlogs.utils;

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

	public static void close() {
		try {
			if ((connection != null) && (!connection.isClosed())) {
				connection.close();
			}
			if ((statement != null) && (!statement.isClosed()))
				statement.close();
			if ((resultSet != null) && (!resultSet.isClosed()))
				resultSet.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static void createConnection(String ip, String port, String database, String user, String password) {
		try {
			Class.forName("com.mysql.jdbc.Driver").newInstance();
			String url = format("jdbc:mysql://" + "%s:" + "%s/" + "%s?" + "autoReconnect=true&" + "useSSL=false&" + "useUnicode=true&characterEncoding=UTF-8&" + "user=" + "%s&" + "password=" + "%s", new String[] {ip, port, database, URLEncoder.encode(user + "", "UTF-8"), URLEncoder.encode(password + "", "UTF-8")});
			try {
				connection = DriverManager.getConnection(url);
				statement = connection.createStatement();
			} catch (SQLException sqlEx) {
				sqlEx.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void createTable(String table, String... column) {
		execute("CREATE TABLE IF NOT EXISTS " + table + " (id INT NOT NULL AUTO_INCREMENT, " + String.join(", ", column) + ", PRIMARY KEY (id)) DEFAULT CHARSET=utf8 COLLATE=utf8_unicode_ci;");
	}

	public static void addColumn(String table, String column) {
		execute("ALTER TABLE " + table + " ADD " + column, true, new String[0]);
	}

	public static ResultSet executeQuery(String url, String... arr) {
		try {
			return statement.executeQuery(formatQuery(url, arr));
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void execute(String url, String... arr) {
		execute(url, false, arr);
	}

	public static void execute(String url, boolean ignoreException, String... arr) {
		try {
			statement.execute(formatQuery(url, arr));
		} catch (SQLException e) {
			if (!ignoreException) {
				e.printStackTrace();
			}
		}
	}

	private static String formatQuery(String query, String... arr) {
		String[] values = new String[arr.length];
		for (int i = 0; i < arr.length; i++) {
			values[i] = arr[i].replace("\\", "").replace("'", "\\'").replace("\"", "\\\"");
		}
		query = query.replace("%s", "%replace%");
		int i = 0;

		while ((i < values.length) && (query.contains("%replace%"))) {
			query = query.replaceFirst("%replace%", Matcher.quoteReplacement(values[(i++)]));
		}

		return query;
	}

	private static String format(String url, String... arr) {
		url = url.replace("%s", "%replace%");
		int i = 0;

		while ((i < arr.length) && (url.contains("%replace%"))) {
			url = url.replaceFirst("%replace%", Matcher.quoteReplacement(arr[(i++)] + ""));
		}

		return url;
	}
}
