// Stand-in for the maker's platform-coin spend server (https://api.sdk.example/sdkapi/v2/bill/consume_plat_coin).
// It listens on a loopback port as an HTTPS proxy: a run with https.proxyHost=127.0.0.1 and
// https.proxyPort=getPort() tunnels (CONNECT) api.sdk.example:443 to it, and it answers over TLS with
// the key of the store that the build makes (target/consume-server.p12, also the tests' trust store).
// Rules for a POST to the consume path (body decoded by NetRequest.decode when sent encoded):
// - a body that is no JSON, or lacks uid or orderId: HTTP 400;
// - the token (extraJson pay_token, else openkey) was not issued by issueToken for extraJson openid:
//   code 1007 "token_invalide";
// - coin is not a positive whole number: code 1002;
// - the openid's balance (0 unless a test calls setBalance) is below coin: code 1006;
// - else the balance drops by coin: code 0 "success".
// Other tunnel targets: 403; other paths: 404.
package com.talletra.common.tecent.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class ConsumeServer {
    public static final String HOST = "api.sdk.example";
    public static final String PATH = "/sdkapi/v2/bill/consume_plat_coin";

    private final ServerSocket serverSocket;
    private final SSLSocketFactory tls;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Integer> balances = new HashMap<>();
    private final List<JSONObject> requests = new ArrayList<>();

    /** Listens on 127.0.0.1:port (0 for a free one) with the key in keyStore (PKCS12). */
    public static ConsumeServer start(int port, String keyStore, String password) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, password.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return new ConsumeServer(new ServerSocket(port, 50, InetAddress.getLoopbackAddress()), context.getSocketFactory());
    }

    private ConsumeServer(ServerSocket serverSocket, SSLSocketFactory tls) {
        this.serverSocket = serverSocket;
        this.tls = tls;
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                accept();
            }
        }, "ConsumeServer");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void stop() throws IOException {
        serverSocket.close();
    }

    /** A token for openid, as the platform's login hands it out. */
    public synchronized String issueToken(String openid) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, openid);
        return token;
    }

    public synchronized void setBalance(String openid, int coins) {
        balances.put(openid, coins);
    }

    public synchronized int getBalance(String openid) {
        Integer coins = balances.get(openid);
        return coins == null ? 0 : coins;
    }

    /** Every request body received, decoded. */
    public synchronized List<JSONObject> getRequests() {
        return new ArrayList<>(requests);
    }

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                }).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket plain = socket) {
            Map<String, String> headers = new HashMap<>();
            if (!readHead(plain.getInputStream(), headers).equals("CONNECT " + HOST + ":443 HTTP/1.1")) {
                respond(plain.getOutputStream(), "403 Forbidden", null);
                return;
            }
            plain.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            try (SSLSocket ssl = (SSLSocket) tls.createSocket(plain, HOST, plain.getPort(), false)) {
                ssl.setUseClientMode(false);
                InputStream in = ssl.getInputStream();
                headers.clear();
                String requestLine = readHead(in, headers);
                byte[] body = new byte[Integer.parseInt(headers.containsKey("content-length") ? headers.get("content-length") : "0")];
                for (int read = 0, n; read < body.length && (n = in.read(body, read, body.length - read)) > 0; read += n) {
                }
                if (!requestLine.equals("POST " + PATH + " HTTP/1.1")) {
                    respond(ssl.getOutputStream(), "404 Not Found", null);
                    return;
                }
                JSONObject reply = consume(new String(body, StandardCharsets.UTF_8), headers.get("content-type"));
                respond(ssl.getOutputStream(), reply == null ? "400 Bad Request" : "200 OK", reply);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private synchronized JSONObject consume(String body, String contentType) {
        JSONObject request;
        try {
            request = new JSONObject(NetRequest.ENCODED_TYPE.equals(contentType) ? NetRequest.decode(body) : body);
        } catch (JSONException | IOException | IllegalArgumentException e) {
            return null;
        }
        requests.add(request);
        if (!request.has("uid") || !request.has("orderId")) {
            return null;
        }
        JSONObject extra = request.optJSONObject("extraJson");
        extra = extra == null ? new JSONObject() : extra;
        String openid = extra.optString("openid");
        String token = extra.optString("pay_token").isEmpty() ? extra.optString("openkey") : extra.optString("pay_token");
        if (!openid.equals(tokens.get(token))) {
            return reply(ConsumePayTask.CODE_TOKEN_INVALIDE, ConsumePayTask.TOKEN_INVALIDE);
        }
        int coin;
        try {
            coin = Integer.parseInt(extra.optString("coin"));
        } catch (NumberFormatException e) {
            coin = 0;
        }
        if (coin <= 0) {
            return reply(1002, "invalid coin");
        }
        if (getBalance(openid) < coin) {
            return reply(ConsumePayTask.CODE_BALANCE, "balance not enough");
        }
        balances.put(openid, getBalance(openid) - coin);
        return reply(ConsumePayTask.CODE_SUCC, ConsumePayTask.SUCCESS);
    }

    private static JSONObject reply(int code, String msg) {
        try {
            return new JSONObject().put("code", code).put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads up to the blank line; returns the first line and puts the headers (names in lower case). */
    private static String readHead(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        String first = null;
        for (int c; (c = in.read()) >= 0; ) {
            if (c != '\n') {
                if (c != '\r') {
                    line.write(c);
                }
                continue;
            }
            String text = line.toString("UTF-8");
            line.reset();
            if (text.isEmpty()) {
                break;
            }
            int colon = text.indexOf(':');
            if (first == null) {
                first = text;
            } else if (colon > 0) {
                headers.put(text.substring(0, colon).trim().toLowerCase(), text.substring(colon + 1).trim());
            }
        }
        return first == null ? "" : first;
    }

    /** An error status carries {"code": -1, "msg": status} as its body. */
    private static void respond(OutputStream out, String status, JSONObject reply) throws IOException {
        byte[] bytes = (reply == null ? reply(-1, status) : reply).toString().getBytes(StandardCharsets.UTF_8);
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: "
                + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(bytes);
        out.flush();
    }
}
