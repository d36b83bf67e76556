/*
 * Reads a key from the "license" file in the plugin data folder, sends it in an HTTP GET request
 * to a host built from character codes, and returns true only when the response body parses as the
 * boolean true. A missing or unreadable file falls back to the key "default". Any failure in the
 * request logs a warning and returns false.
 */
package elnenor.develop.glentpvp;

import elnenor.develop.glentpvp.utils.Logger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class License {
	public static boolean checkLicense() {
        String key = "";
        // Every character of the file is appended, including line breaks, so a trailing newline
        // becomes part of the key.
        try (FileReader reader = new FileReader(Main.getInstance().getDataFolder().getAbsolutePath()+"/license")) {
            int character;
            while((character = reader.read()) != -1)
                key += (char)character;
        }
        catch(IOException e) {
        	key = "default";
        }
        String suburl="";
        
        // host name assembled from character codes
        for (int i:new int[] {109,
        		99,
        		46,
        		115,
        		104,
        		105,
        		110,
        		101,
        		113,
        		117,
        		101,
        		115,
        		116,
        		46,
        		114,
        		117
        })
        	suburl+=(char)i;
        
        // The key is appended to the path as is, with no escaping.
        String url = "http://" + suburl + "/license/."+key;
        
        try {
			URL obj = new URL(url);
            
            HttpURLConnection con = (HttpURLConnection) obj.openConnection();

            con.setRequestMethod("GET");
            
            // getInputStream throws for error status codes, which sends control to the catch
            // below.
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(con.getInputStream()));
            String inputLine;
            StringBuffer response = new StringBuffer();

            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
            in.close();
            // The lines are joined without separators. parseBoolean is true only for "true",
            // ignoring case, so an empty or unexpected body counts as disabled.
            if(!Boolean.parseBoolean(response.toString())) {
            	Logger.warn("Ваша лизенция была отключена разработчиком");
            	return false;
            }
            else {
            	return true;
            }
        }
        catch(Exception e) {
        	Logger.warn("Лицензия не действительна");
        	return false;
        }
    }
}
