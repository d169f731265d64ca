/*
 * Builds a javascript: URL once, in the constructor, that defines the bridge object with one stub
 * per public static method. It reloads that URL on every progress change so each page load gets
 * the object, and onJsPrompt answers the stubs' prompt calls by reflection. The window check
 * inside the script makes the repeated injections on one page harmless.
 */
package cn.callerix.santacruz.webview;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Gives the page a JS object (injectedName) whose methods call the public static methods of
 * injectedCls: a call goes out as prompt('{"obj":name,"func":method,"args":[...]}'), every argument
 * as text, the WebView first, and the method's result comes back as prompt's answer.
 */
public class InjectedChromeClient extends WebChromeClient {

    private final String mInjectedName;
    private final Class<?> mInjectedCls;
    private final String mInjectJs;

    public InjectedChromeClient(String injectedName, Class<?> injectedCls) {
        mInjectedName = injectedName;
        mInjectedCls = injectedCls;
        // Returns at once when window.<name> already exists, so only the first of the many
        // injections per page defines the object.
        StringBuilder js = new StringBuilder("javascript:(function(){if(window." + injectedName + ")return;var o={};");
        for (Method method : injectedCls.getDeclaredMethods()) {
            // Only public static methods get stubs; overloads sharing a name write the same stub
            // twice.
            if (Modifier.isPublic(method.getModifiers()) && Modifier.isStatic(method.getModifiers())) {
                js.append("o.").append(method.getName()).append("=function(){return prompt(JSON.stringify({obj:'")
                        .append(injectedName).append("',func:'").append(method.getName())
                        .append("',args:Array.prototype.slice.call(arguments)}));};");
            }
        }
        mInjectJs = js.append("window.").append(injectedName).append("=o;})()").toString();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // This fires several times per load; injecting on each one makes the object appear early
        // and re-appear after navigation.
        view.loadUrl(mInjectJs);
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        try {
            JSONObject call = new JSONObject(message);
            // A missing "args" throws here, before the name check, and falls through to the
            // default prompt handling.
            JSONArray args = call.getJSONArray("args");
            if (mInjectedName.equals(call.optString("obj"))) {
                // Slot 0 is always the WebView and every argument becomes a String, so
                // app.navigate(1,2,'x') looks up navigate(WebView,String,String,String) and passes
                // "1", "2", "x".
                Object[] values = new Object[args.length() + 1];
                Class<?>[] types = new Class<?>[values.length];
                values[0] = view;
                types[0] = WebView.class;
                for (int i = 0; i < args.length(); i++) {
                    values[i + 1] = args.optString(i);
                    types[i + 1] = String.class;
                }
                Object answer = mInjectedCls.getMethod(call.getString("func"), types).invoke(null, values);
                // A void or null result answers the page's prompt with "".
                result.confirm(answer == null ? "" : answer.toString());
                return true;
            }
        } catch (JSONException e) {
            // not a bridge call: an ordinary prompt()
        } catch (Exception e) {
            // A missing method, a wrong argument count or a throwing method still confirms "", so
            // the page gets an answer instead of a prompt dialog.
            e.printStackTrace();
            result.confirm("");
            return true;
        }
        // Reached when the message is not JSON or names another object.
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }
}
