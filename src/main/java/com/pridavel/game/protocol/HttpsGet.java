/*
 * Fetches a URL on a new background thread and passes the response body back through an Android
 * Handler. The caller gets it on the handler's thread as a message whose Bundle holds the body
 * under "result".
 */
package com.pridavel.game.protocol;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class HttpsGet {

    public static void sendHttps(final Handler handler, final String url) {
        new Thread() {
            @Override
            public void run() {
                // Stays empty when the status is not 200 or any step throws, so the handler always
                // gets a message and must treat an empty result as failure.
                String result = "";
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        // The \A delimiter matches only at the start of input, so next() returns
                        // the whole stream as one token; an empty body throws and leaves result
                        // empty.
                        result = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Message msg = handler.obtainMessage();
                Bundle data = new Bundle();
                data.putString("result", result);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        }.start();
    }
}
