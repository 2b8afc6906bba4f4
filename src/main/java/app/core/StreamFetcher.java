/*
 * Downloads a JSON document from a URL and turns it into a list of streams, returning an empty
 * list instead of throwing when the request, the status code or the parsing fails. One shared
 * client and one Gson instance serve every call. The response is passed to Closeables.closeFinally
 * on both the normal path and the failing path.
 */
package app.core;

import cc.solsavia.tv.data.model.StreamResponse;

import common.EmptyList;

import com.google.gson.Gson;

import io.Closeables;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class StreamFetcher {
    /**
     * Shared by every call. The 15-second connect and read timeouts limit how long the blocking
     * execute can wait, and redirects are followed, including those between HTTP and HTTPS.
     */
    public static final OkHttpClient httpClient = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).followRedirects(true).followSslRedirects(true).build();
    public static final Gson gson = new Gson();

    public static final List fetchStreams(String url) {
        try {
            Request request = new Request.Builder().url(url).header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64)").build();
            Response response = httpClient.newCall(request).execute();
            List result;
            try {
                // Starts as the empty list, so a non-2xx status or a missing body returns it
                // unchanged.
                result = EmptyList.INSTANCE;
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    String json = body != null ? body.string() : null;
                    if (json != null) {
                        List streams = gson.fromJson(json, StreamResponse.class).getStreams();
                        // A response whose streams value parses to null is replaced by the empty
                        // list, so callers never receive null from this path.
                        if (streams == null) {
                            streams = result;
                        }
                        result = streams;
                    }
                }
            } catch (Throwable th) {
                // Hands the response and the pending throwable to closeFinally, then rethrows; an
                // Exception thrown here reaches the outer catch, which logs it and returns the
                // empty list.
                Closeables.closeFinally(response, th);
                throw th;
            }
            Closeables.closeFinally(response, null);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return EmptyList.INSTANCE;
        }
    }
}
