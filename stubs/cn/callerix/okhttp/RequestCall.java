// Stands in for the okhttputils fork: runs one request and reports to its callback on the main thread.
package cn.callerix.okhttp;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import cn.callerix.okhttp.callback.StringCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;

    RequestCall(Request request) {
        this.request = request;
    }

    /** onBefore now, then the request runs in the background; a non-2xx reply goes to onError. */
    public void execute(final StringCallback callback) {
        callback.onBefore(request);
        OkHttpUtils.getInstance().client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(call, callback, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + request.url());
                    }
                    deliver(call, callback, callback.parseNetworkResponse(response), null);
                } catch (Exception e) {
                    deliver(call, callback, null, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliver(final Call call, final StringCallback callback, final String body, final Exception error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (call.isCanceled()) {
                    return;
                }
                if (error != null) {
                    callback.onError(call, error);
                } else {
                    callback.onResponse((Object) body);
                }
                callback.onAfter();
            }
        });
    }
}
