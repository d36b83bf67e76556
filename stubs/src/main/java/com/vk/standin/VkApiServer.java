// Stand-in for VK's API server: HTTPS on this machine's loopback (port 443), reached by the VK SDK through its api.host
// setting, by URLs in configs, or as api.vk.com through the JVM's host file (stubs/hosts). Each call that reaches it
// prints as "[vk] METHOD {param=value, ...}" and gets the next message id as its response. Its certificate
// (vk-standin.p12, for api.vk.com, localhost and 127.0.0.1) becomes the JVM's trust store, so clients accept it.
package com.vk.standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;

public final class VkApiServer {
    private static final char[] PASSWORD = "standin".toCharArray();
    private static final AtomicInteger messageIds = new AtomicInteger();
    private static ServerSocket server;

    private VkApiServer() {}

    /** Starts the stand-in once for this JVM; a port already taken leaves a warning. */
    public static synchronized void start() {
        if (server != null) return;
        try (InputStream in = VkApiServer.class.getResourceAsStream("/vk-standin.p12")) {
            File store = File.createTempFile("vk-standin", ".p12");
            store.deleteOnExit();
            Files.copy(in, store.toPath(), StandardCopyOption.REPLACE_EXISTING);
            System.setProperty("javax.net.ssl.trustStore", store.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream stored = Files.newInputStream(store.toPath())) {
                keys.load(stored, PASSWORD);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, PASSWORD);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            server = ssl.getServerSocketFactory().createServerSocket(443, 50, InetAddress.getByName("127.0.0.1"));
        } catch (Exception e) {
            Bukkit.getLogger().log(Level.WARNING, "The VK stand-in could not start on 127.0.0.1:443: " + e);
            return;
        }
        Thread accept = new Thread(() -> {
            while (true) {
                try (Socket client = server.accept()) {
                    client.setSoTimeout(5000);
                    answer(client.getInputStream(), client.getOutputStream());
                } catch (IOException e) {
                    // a client that went away: the next one is served
                }
            }
        }, "VK stand-in");
        accept.setDaemon(true);
        accept.start();
    }

    /** One HTTP request (GET with a query, or POST with a form body), one JSON answer; the connection then closes. */
    private static void answer(InputStream in, OutputStream out) throws IOException {
        String requestLine = readLine(in);
        int length = 0;
        for (String header; !(header = readLine(in)).isEmpty();) {
            if (header.toLowerCase().startsWith("content-length:")) length = Integer.parseInt(header.substring(15).trim());
        }
        String target = requestLine.split(" ")[1];
        String query = target.contains("?") ? target.substring(target.indexOf('?') + 1) : "";
        Map<String, String> params = new LinkedHashMap<>();
        for (String part : (query + "&" + new String(in.readNBytes(length), StandardCharsets.UTF_8)).split("&")) {
            if (part.isEmpty()) continue;
            String[] kv = part.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String method = target.replaceFirst("\\?.*", "").replaceFirst("^/method/", "");
        ((CraftServer) Bukkit.getServer()).print("[vk] " + method + " " + params.toString().replace("\n", "\\n"));
        byte[] body = ("{\"response\":" + messageIds.incrementAndGet() + "}").getBytes(StandardCharsets.UTF_8);
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n")
                .getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c; (c = in.read()) != -1 && c != '\n';) if (c != '\r') line.append((char) c);
        return line.toString();
    }
}
