// Stands in for the okhttputils fork: POST with an application/json body.
package cn.callerix.okhttp;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PostJsonBuilder extends OkHttpRequestBuilder<PostJsonBuilder> {
    private String json;

    public PostJsonBuilder JsonString(String json) {
        this.json = json;
        return this;
    }

    @Override
    RequestBody body() {
        return RequestBody.create(MediaType.get("application/json; charset=utf-8"), json);
    }
}
