// Stands in for the okhttputils fork: POST builders over okhttp3, callbacks on the main thread.
package cn.callerix.okhttp;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class OkHttpUtils {
    /** System property: when set (e.g. http://127.0.0.1:8123), it replaces scheme, host and port of every request URL. */
    public static final String BASE_PROPERTY = "callerix.api.base";
    private static final OkHttpUtils INSTANCE = new OkHttpUtils();
    final OkHttpClient client = new OkHttpClient();

    public static OkHttpUtils getInstance() {
        return INSTANCE;
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static PostJsonBuilder postJson() {
        return new PostJsonBuilder();
    }

    static HttpUrl resolve(String url) {
        HttpUrl u = HttpUrl.get(url);
        String base = System.getProperty(BASE_PROPERTY);
        if (base == null) {
            return u;
        }
        HttpUrl b = HttpUrl.get(base);
        return u.newBuilder().scheme(b.scheme()).host(b.host()).port(b.port()).build();
    }

    /** Cancelled calls deliver no callback. */
    public void cancelTag(Object tag) {
        for (Call c : client.dispatcher().queuedCalls()) {
            if (tag.equals(c.request().tag())) c.cancel();
        }
        for (Call c : client.dispatcher().runningCalls()) {
            if (tag.equals(c.request().tag())) c.cancel();
        }
    }
}
