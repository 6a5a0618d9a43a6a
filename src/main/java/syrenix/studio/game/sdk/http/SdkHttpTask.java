/*
 * Posts URL-encoded form fields from a new thread for each doPost call, reads the whole response
 * body as UTF-8, then moves back to the main looper to tell the listener. The body reaches
 * onResponse; if any step throws, the listener gets onCancelled instead. With recording on, the
 * request body and the response are logged at info level; a failure is logged as a warning whether
 * recording is on or off.
 */
package syrenix.studio.game.sdk.http;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Posts form fields off the UI thread and hands the answer to an SdkHttpListener on the UI thread.
 * With recording enabled, each request and its answer are written to the log.
 */
public class SdkHttpTask {
    private static final String Tag = "SdkHttpTask";
    /**
     * Bound to the main looper of the constructor's context, so listener calls run on the UI
     * thread whatever thread calls doPost.
     */
    private final Handler uiHandler;
    /**
     * On by default, and then the full request body is logged, every field value included,
     * together with the response.
     */
    private boolean enableRecord = true;

    public SdkHttpTask(Context context) {
        uiHandler = new Handler(context.getMainLooper());
    }

    public void SetEnableRecord(boolean enable) {
        enableRecord = enable;
    }

    /** listener may be null. */
    public void doPost(final SdkHttpListener listener, final List<NameValuePair> params, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = null;
                try {
                    StringBuilder body = new StringBuilder();
                    for (NameValuePair pair : params) {
                        // The '&' goes only between pairs, so an empty list posts an empty body;
                        // [a=1, b="x y"] becomes "a=1&b=x+y".
                        if (body.length() > 0) body.append('&');
                        body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
                    }
                    if (enableRecord) Log.i(Tag, "post " + url + " " + body);
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(body.toString().getBytes("UTF-8"));
                    out.close();
                    // HttpURLConnection throws here for a status of 400 or above, which leads to
                    // onCancelled.
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    // read gives -1 at end of stream, and the loop stops on any count that is not
                    // positive.
                    for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
                    in.close();
                    // Decoded as UTF-8 whatever charset the server declares.
                    response = bytes.toString("UTF-8");
                    if (enableRecord) Log.i(Tag, "response " + url + " " + response);
                } catch (Exception e) {
                    Log.w(Tag, "post " + url + " failed: " + e);
                }
                // Stays null only when something above threw; an empty body is "" and still goes
                // to onResponse.
                final String result = response;
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With no listener, the result is simply dropped once it reaches the UI
                        // thread.
                        if (listener == null) return;
                        if (result != null) listener.onResponse(result);
                        else listener.onCancelled();
                    }
                });
            }
        }).start();
    }
}
