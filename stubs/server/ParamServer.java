// Stand-in for the parameter server at https://api.game.example: on port 443 here, GET
// /param/get?key=K answers {"paramValue": V} for the parameters it was started with, else {}.
package server;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;

public class ParamServer {

    public static HttpsServer start(Map<String, String> params) throws Exception {
        HttpsServer server = HttpsServer.create(new InetSocketAddress(443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/param/get", exchange -> {
            Map<String, String> answer = new HashMap<>();
            for (String pair : String.valueOf(exchange.getRequestURI().getQuery()).split("&")) {
                if (pair.startsWith("key=") && params.containsKey(pair.substring(4))) {
                    answer.put("paramValue", params.get(pair.substring(4)));
                }
            }
            byte[] body = new JSONObject(answer).toString().getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }
}
