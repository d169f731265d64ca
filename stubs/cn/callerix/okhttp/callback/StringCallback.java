// Stands in for the okhttputils fork's StringCallback: every hook is concrete so subclasses may call super.
package cn.callerix.okhttp.callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class StringCallback {
    public void onBefore(Request request) {
    }

    public void inProgress(float progress) {
    }

    public void onAfter() {
    }

    public void onError(Call call, Exception e) {
    }

    public void onResponse(String response) {
    }

    /** The call delivers here; subclasses override either form. */
    public void onResponse(Object response) {
        onResponse((String) response);
    }

    /** Runs off the main thread. */
    public String parseNetworkResponse(Response response) throws IOException {
        return response.body().string();
    }
}
