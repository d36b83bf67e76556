/*
 * Sends a private message through the VK API messages.send method as a form-encoded POST. It uses
 * the VK user ID stored at Users.<name>.ID and the token and API version from Config. I/O failures
 * are logged to the console instead of thrown, so callers carry on without knowing whether
 * delivery worked.
 */
package ru.braverex.msprotect.methods;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import ru.braverex.msprotect.Main;
import ru.braverex.msprotect.configs.Config;
import ru.braverex.msprotect.others.Names;

public class VKUtils {

	public static void sendMessage(String username, String message) {
		// %new% markers become line breaks and the text is URL-encoded before it goes into the
		// form body.
		message = encode(message.replace("%new%", "\n"));
        // getInt returns 0 when the ID path is missing, so a user without an ID is sent as
        // user_id=0.
        String vk_id = String.valueOf(Main.instance.getConfig().getInt("Users." + username + ".ID"));
        // Placeholders are replaced one after another. The message is already URL-encoded, so a $
        // in it appears as %24 and cannot be matched by the later $v and $token replacements.
        String options = "user_id=$user_id&random_id=0&message=$msg&v=$v&access_token=$token";
        options = options.replace("$user_id", vk_id);
        options = options.replace("$msg", message);
        options = options.replace("$v", Config.Settings_APIVersion);
        options = options.replace("$token", Config.Settings_Token);
        try {
        	byte[] postData = options.getBytes(StandardCharsets.UTF_8);
        	int postDataLength = postData.length;
        	URL url = new URL("https://api.vk.com/method/messages.send");
        	HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        	conn.setDoOutput(true);
        	conn.setInstanceFollowRedirects(false);
        	conn.setRequestMethod("POST");
        	conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        	conn.setRequestProperty("charset", "utf-8");
        	conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
        	conn.setUseCaches(false);
        	// POST the form body to the VK API and wait for its response
        	try (DataOutputStream wr = new DataOutputStream(conn.getOutputStream())) {
        		wr.write(postData);
        		conn.getResponseMessage();
        	}
        	conn.disconnect();
		} catch (IOException ex) {
			ConsoleUtils.sendMessage(true, Names.ERROR + ex.getMessage());
		}
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

}
