package syrenix.studio.game.sdk.http;

/**
 * The answer to an SdkHttpTask post, on the UI thread: the response body, or onCancelled when the
 * post failed.
 */
public interface SdkHttpListener {
    void onResponse(String response);

    void onCancelled();
}
