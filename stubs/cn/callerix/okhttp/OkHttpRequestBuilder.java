// Stands in for the okhttputils fork: the url/tag part shared by its request builders.
package cn.callerix.okhttp;

import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class OkHttpRequestBuilder<B extends OkHttpRequestBuilder<B>> {
    private String url;
    private Object tag;

    @SuppressWarnings("unchecked")
    public B url(String url) {
        this.url = url;
        return (B) this;
    }

    @SuppressWarnings("unchecked")
    public B tag(Object tag) {
        this.tag = tag;
        return (B) this;
    }

    abstract RequestBody body();

    public RequestCall build() {
        return new RequestCall(new Request.Builder().url(OkHttpUtils.resolve(url)).tag(tag).post(body()).build());
    }
}
