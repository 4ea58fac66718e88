/*
 * Stand-in for the game's test bind server at https://bind-test.example (not served). The build
 * maps that host name to this machine (-Djdk.net.hosts.file) and makes a JKS keystore with its
 * certificate, passed as -Djavax.net.ssl.trustStore / -Djavax.net.ssl.trustStorePassword. This
 * HTTPS server listens on loopback port 443 with the key from that same keystore, and answers
 * /dm0/gb/bind_guest with {"code":200} when every query field has a value, else {"code":400}.
 */
package com.netease.ma74.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BindTestServer {
    private static HttpsServer server;

    public static synchronized void start() {
        if (server != null)
            return;

        try {
            char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
            KeyStore keyStore = KeyStore.getInstance("JKS");
            try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
                keyStore.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, password);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(kmf.getKeyManagers(), null, null);

            HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(sslContext));
            s.createContext("/dm0/gb/bind_guest", new BindGuestHandler());
            s.start();
            server = s;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static synchronized void stop() {
        if (server == null)
            return;

        server.stop(0);
        server = null;
    }

    private static class BindGuestHandler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            // A missing query counts as one empty field, so it is answered with 400.
            String query = exchange.getRequestURI().getRawQuery();
            boolean allSet = true;
            for (String field : (query == null ? "" : query).split("&", -1)) {
                int eq = field.indexOf('=');
                String value = eq < 0 ? "" : URLDecoder.decode(field.substring(eq + 1), StandardCharsets.UTF_8);
                if (value.isEmpty()) {
                    allSet = false;
                }
            }

            byte[] body = (allSet ? "{\"code\":200}" : "{\"code\":400}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
