/*
 * Static helpers that each build one request to one of two base sites and hand it to OkHttpUtils
 * with the caller's tag and callback. Parameters travel in one of four ways: form fields
 * (addParams or a HashMap), a JSON string body (postJson), values in the URL, or a file part.
 * Results reach the caller only through the callback. Exceptions thrown while building or starting
 * a request are caught in each method, usually logged under "APIList" and never rethrown.
 */
package cn.callerix.santacruz.api;

import android.text.TextUtils;

import cn.callerix.common.log.CLog;
import cn.callerix.okhttp.OkHttpUtils;
import cn.callerix.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class APIList {
    /**
     * Both base URLs end in a slash, and every endpoint name is appended directly after it.
     */
    public static final String SITE_LCS = "https://advisor.example/api/android/";
    public static final String SITE_SMIDA = "https://market.example/api/";

    /**
     * The id goes into the path rather than the body. For example, id 42 gives SITE_SMIDA +
     * "roadshow/42.json" with no parameters.
     */
    public static void getRoadshow(int id, Object tag, StringCallback callback) {
        try {
            OkHttpUtils.post().url(SITE_SMIDA + "roadshow/" + id + ".json").tag(tag).build().execute(callback);
        } catch (Exception e) {
            CLog.e("APIList", e);
        }
    }

    /**
     * Same product lookup style as getRoadshow, but the id is sent as the form field "id".
     */
    public static void getProduct(int id, Object tag, StringCallback callback) {
        try {
            OkHttpUtils.post().url(SITE_SMIDA + "product.json").addParams("id", String.valueOf(id)).tag(tag).build().execute(callback);
        } catch (Exception e) {
            CLog.e("APIList", e);
        }
    }

    /**
     * JSON body with numbers sent as strings. For example, page 2 and pageSize 20 give
     * {"page":"2","page_size":"20"}. The "filter" key is added only when filter is non-null.
     */
    public static void getProducts(int page, int pageSize, JSONObject filter, Object tag, StringCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("page", String.valueOf(page));
            jsonObject.put("page_size", String.valueOf(pageSize));
            if (filter != null) {
                jsonObject.put("filter", filter);
            }
            OkHttpUtils.postJson().url(SITE_SMIDA + "products.json").JsonString(jsonObject.toString()).tag(tag).build().execute(callback);
        } catch (Exception e) {
            CLog.e("APIList", e);
        }
    }

    /**
     * Same body shape as getProducts, posted to roadshow.json instead of products.json.
     */
    public static void getRoadshowList(int page, int pageSize, JSONObject filter, Object tag, StringCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("page", String.valueOf(page));
            jsonObject.put("page_size", String.valueOf(pageSize));
            if (filter != null) {
                jsonObject.put("filter", filter);
            }
            OkHttpUtils.postJson().url(SITE_SMIDA + "roadshow.json").JsonString(jsonObject.toString()).tag(tag).build().execute(callback);
        } catch (Exception e) {
            CLog.e("APIList", e);
        }
    }

    /**
     * Single form field sys_id. HashMap gives no fixed field order.
     */
    public static void getBills(String sysid, Object tag, StringCallback callback) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("sys_id", sysid);
            OkHttpUtils.post().params(params).url(SITE_LCS + "get_bills").tag(tag).build().execute(callback);
        } catch (Exception e) {
            CLog.e("APIList", e);
        }
    }

    /**
     * The sys_id is concatenated into the query string as given, while the file goes in the body
     * under part name "file" along with key.
     */
    public static void uploadWxQrcodeFile(String sysid, String key, File file, Object tag, StringCallback callback) {
        try {
            OkHttpUtils.post().url(SITE_LCS + "upload_wx_qrcode_file?sys_id=" + sysid).addFile("file", key, file).tag(tag).build().execute(callback);
        } catch (Exception e) {
            CLog.e("APIList", e);
        }
    }

    /**
     * The alert id is converted to text, so 7 becomes alert_id "7".
     */
    public static void markAlertRead(String sysid, int id, Object tag, StringCallback callback) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("sys_id", sysid);
            params.put("alert_id", String.valueOf(id));
            OkHttpUtils.post().url(SITE_LCS + "read_alert").params(params).tag(tag).build().execute(callback);
        } catch (Exception e) {
            CLog.e("APIList", e);
        }
    }

    /**
     * JSON body with sys_id, plus "filter" only when a filter object is given.
     */
    public static void getCustomerOrders(String sysid, JSONObject filter, Object tag, StringCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sys_id", sysid);
            if (filter != null) {
                jsonObject.put("filter", filter);
            }
            OkHttpUtils.postJson().url(SITE_LCS + "get_customer_orders").JsonString(jsonObject.toString()).tag(tag).build().execute(callback);
        } catch (Exception e) {
            CLog.e("APIList", e);
        }
    }


    /**
     * Builds the array from uids in order and stores it under the caller-chosen key. For example,
     * key "k" with uids {"a","b"} gives {"sys_id":…,"k":["a","b"]}. A null uids array throws in
     * the loop, and the empty catch below drops it without logging.
     */
    public static void changeUserState(String sysid, String key, String[] uids, Object tag, StringCallback callback) {
        try {
            JSONObject json = new JSONObject();
            json.put("sys_id", sysid);
            JSONArray array = new JSONArray();
            for (String uid : uids) {
                array.put(uid);
            }
            json.put(key, array);
            OkHttpUtils.postJson().JsonString(json.toString())
                    .url(SITE_LCS + "change_user_state").tag(tag).build().execute(callback);
        } catch (Exception e) {
        }
    }

    /**
     * Posts to the same set_remark endpoint as setRemark, but names the target with proxy_sysid
     * rather than rc_id.
     */
    public static void setProxyRemark(String sysid, String proxy_sysid, String remark, Object tag, StringCallback callback) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("sys_id", sysid);
            params.put("proxy_sysid", proxy_sysid);
            params.put("remark", remark);
            OkHttpUtils.post().params(params).url(SITE_LCS + "set_remark").tag(tag).build().execute(callback);
        } catch (Exception e) {
            CLog.e("APIList", e);
        }
    }

    /**
     * The target goes in the form field proxy_sys_id, spelled differently from setProxyRemark's
     * proxy_sysid.
     */
    public static void getAgentDetails(String sysid, String target_sysid, Object tag, StringCallback callback) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("sys_id", sysid);
            params.put("proxy_sys_id", target_sysid);
            OkHttpUtils.post().url(SITE_LCS + "agent_details").params(params).tag(tag).build().execute(callback);
        } catch (Exception e) {
            CLog.e("APIList", e);
        }
    }

    /**
     * Same JSON shape as getCustomerOrders, posted to proxy_list.
     */
    public static void getProxyList(String sysid, JSONObject filter, Object tag, StringCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sys_id", sysid);
            if (filter != null) {
                jsonObject.put("filter", filter);
            }
            OkHttpUtils.postJson().url(SITE_LCS + "proxy_list").JsonString(jsonObject.toString()).tag(tag).build().execute(callback);
        } catch (Exception e) {
            CLog.e("APIList", e);
        }
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so "state" is sent only for a non-empty
     * userType. "filter" is likewise omitted when null.
     */
    public static void getCustomerList(String sysid, String userType, JSONObject filter, Object tag, StringCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sys_id", sysid);
            if (!TextUtils.isEmpty(userType)) {
                jsonObject.put("state", userType);
            }
            if (filter != null) {
                jsonObject.put("filter", filter);
            }
            OkHttpUtils.postJson().url(SITE_LCS + "customer_list").JsonString(jsonObject.toString()).tag(tag).build().execute(callback);
        } catch (Exception e) {
            CLog.e("APIList", e);
        }
    }

    /**
     * The alert text is sent as "content" and typeid as text. "data" is added only when non-empty,
     * so null and "" both leave it out.
     */
    public static void pushAlert(String sysid, String title, String alert, int typeid, String data, Object tag, StringCallback callback) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("sys_id", sysid);
            params.put("title", title);
            params.put("content", alert);
            params.put("type_id", String.valueOf(typeid));
            if (!TextUtils.isEmpty(data)) {
                params.put("data", data);
            }
            OkHttpUtils.post().url(SITE_LCS + "push_alert").params(params).tag(tag).build().execute(callback);
        } catch (Exception e) {
            CLog.e("APIList", e);
        }
    }

    /**
     * Only the phone number is sent.
     */
    public static void getSafeCode(String phone, Object tag, StringCallback callback) {
        try {
            OkHttpUtils.post().url(SITE_LCS + "get_safe_code")
                    .addParams("phone", phone).tag(tag).build().execute(callback);
        } catch (Exception e) {
            CLog.e("APIList", e);
        }
    }

    /**
     * Sends the same three fields as signUp; only the endpoint differs.
     */
    public static void testSafeCode(String phone, String safeCode, String sysid, Object tag, StringCallback callback) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("phone", phone);
            params.put("sys_id", sysid);
            params.put("safe_code", safeCode);
            OkHttpUtils.post().url(SITE_LCS + "test_safe_code").params(params).tag(tag).build().execute(callback);
        } catch (Exception e) {
            CLog.e("APIList", e);
        }
    }

    /**
     * Same fields as testSafeCode, posted to do_signup.
     */
    public static void signUp(String phone, String safeCode, String sysid, Object tag, StringCallback callback) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("phone", phone);
            params.put("sys_id", sysid);
            params.put("safe_code", safeCode);
            OkHttpUtils.post().url(SITE_LCS + "do_signup").params(params).tag(tag).build().execute(callback);
        } catch (Exception e) {
            CLog.e("APIList", e);
        }
    }

    /**
     * The single form field wx_code carries the code.
     */
    public static void loginByWx(String code, Object tag, StringCallback callback) {
        try {
            OkHttpUtils.post().addParams("wx_code", code)
                    .url(SITE_LCS + "wx_login")
                    .tag(tag).build().execute(callback);
        } catch (Exception e) {
            CLog.e("APIList", e);
        }
    }

    /**
     * The passwd argument is sent under "safe_code", the same field name that testSafeCode and
     * signUp use.
     */
    public static void loginByPhone(String phone, String passwd, Object tag, StringCallback callback) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("phone", phone);
            params.put("safe_code", passwd);
            OkHttpUtils.post().url(SITE_LCS + "login_by_phone").params(params).tag(tag).build().execute(callback);
        } catch (Exception e) {
            CLog.e("APIList", e);
        }
    }

    /**
     * The account id is sent as wx_account alongside sys_id.
     */
    public static void submitWxAccount(String wxid, String sysid, Object tag, StringCallback callback) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("wx_account", wxid);
            params.put("sys_id", sysid);
            OkHttpUtils.post().url(SITE_LCS + "submit_wx_account").params(params).tag(tag).build().execute(callback);
        } catch (Exception e) {
            CLog.e("APIList", e);
        }
    }

    /**
     * Single form field sys_id.
     */
    public static void getUserInfo(String sysid, Object tag, StringCallback callback) {
        try {
            OkHttpUtils.post().url(SITE_LCS + "user_info")
                    .addParams("sys_id", sysid).tag(tag).build().execute(callback);
        } catch (Exception e) {
            CLog.e("APIList", e);
        }
    }

    /**
     * The target uid is sent as rc_id on the shared set_remark endpoint.
     */
    public static void setRemark(String sysid, String target_uid, String remark, Object tag, StringCallback callback) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("sys_id", sysid);
            params.put("rc_id", target_uid);
            params.put("remark", remark);
            OkHttpUtils.post().params(params).url(SITE_LCS + "set_remark").tag(tag).build().execute(callback);
        } catch (Exception e) {
            CLog.e("APIList", e);
        }
    }

    /**
     * Posts nickname and sys_id as form fields.
     */
    public static void setNickname(String nick, String sysid, Object tag, StringCallback callback) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("nickname", nick);
            params.put("sys_id", sysid);
            OkHttpUtils.post().url(SITE_LCS + "set_nickname").params(params).tag(tag).build().execute(callback);
        } catch (Exception e) {
            CLog.e("APIList", e);
        }
    }

    /**
     * String.valueOf turns the flag into "true" or "false".
     */
    public static void setAllowPublic(String sysid, boolean allow, Object tag, StringCallback callback) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("sys_id", sysid);
            params.put("allow", String.valueOf(allow));
            OkHttpUtils.post().params(params).url(SITE_LCS + "set_allow_public").tag(tag).build().execute(callback);
        } catch (Exception e) {
            CLog.e("APIList", e);
        }
    }

    /**
     * The type field is always "1". Exceptions are swallowed here without logging.
     */
    public static void getParams(String key, Object tag, StringCallback callback) {
        try {
            OkHttpUtils.post().addParams("type", "1").addParams("key", key)
                    .url(SITE_SMIDA + "get_params").tag(tag).build().execute(callback);
        } catch (Exception e) {
        }
    }

    /**
     * Single form field sys_id.
     */
    public static void getIndexData(String sysid, Object tag, StringCallback callback) {
        try {
            OkHttpUtils.post().url(SITE_LCS + "index_data")
                    .addParams("sys_id", sysid).tag(tag).build().execute(callback);
        } catch (Exception e) {
            CLog.e("APIList", e);
        }
    }

    /**
     * The int type is sent as text. Exceptions are dropped without logging.
     */
    public static void getDynamicButtons(int type, Object tag, StringCallback callback) {
        try {
            OkHttpUtils.post().addParams("type", String.valueOf(type))
                    .url(SITE_SMIDA + "get_dynamic_buttons").tag(tag).build().execute(callback);
        } catch (Exception e) {
        }
    }

    /**
     * The activity id goes in the rc_id field, the same name setRemark uses for its target.
     */
    public static void getActivity(String sysid, String activityid, Object tag, StringCallback callback) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("sys_id", sysid);
            params.put("rc_id", activityid);
            OkHttpUtils.post().url(SITE_LCS + "activity").params(params).tag(tag).build().execute(callback);
        } catch (Exception e) {
            CLog.e("APIList", e);
        }
    }

    /**
     * Single form field sys_id.
     */
    public static void queryStatement(String sysid, Object tag, StringCallback callback) {
        try {
            OkHttpUtils.post().url(SITE_LCS + "query_statement")
                    .addParams("sys_id", sysid).tag(tag).build().execute(callback);
        } catch (Exception e) {
            CLog.e("APIList", e);
        }
    }

    /**
     * Page size is sent under "each_n", not "page_size". With org.json, put with a null filter
     * removes the key, so a null filter leaves "filter" out just as the explicit checks elsewhere
     * do.
     */
    public static void queryRicher(int page, int pageSize, JSONObject filter, Object tag, StringCallback callback) {
        try {
            JSONObject params = new JSONObject();
            params.put("page", String.valueOf(page));
            params.put("each_n", String.valueOf(pageSize));
            params.put("filter", filter);
            OkHttpUtils.postJson().url(SITE_LCS + "query_richer")
                    .JsonString(params.toString()).tag(tag).build().execute(callback);
        } catch (Exception e) {
            CLog.e("APIList", e);
        }
    }

    /**
     * The sender is sys_id and the person to remind is remind_sysid.
     */
    public static void submitRemindQrcode(String fromsysid, String tosysid, Object tag, StringCallback callback) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("sys_id", fromsysid);
            params.put("remind_sysid", tosysid);
            OkHttpUtils.post().params(params).url(SITE_LCS + "remind_submit_qrcode").tag(tag).build().execute(callback);
        } catch (Exception e) {
            CLog.e("APIList", e);
        }
    }

    /**
     * No parameters; only the tag and callback are used, and exceptions are not logged.
     */
    public static void getKeywords(Object tag, StringCallback callback) {
        try {
            OkHttpUtils.post().url(SITE_SMIDA + "get_keywords").tag(tag).build().execute(callback);
        } catch (Exception e) {
        }
    }

    /**
     * Single form field sys_id.
     */
    public static void getAlertList(String sysid, Object tag, StringCallback callback) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("sys_id", sysid);
            OkHttpUtils.post().url(SITE_LCS + "alert_list").params(params).tag(tag).build().execute(callback);
        } catch (Exception e) {
            CLog.e("APIList", e);
        }
    }

    /**
     * The feedback text is sent as "content".
     */
    public static void sendFeedback(String sysid, String content, Object tag, StringCallback callback) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("sys_id", sysid);
            params.put("content", content);
            OkHttpUtils.post().params(params).url(SITE_LCS + "send_feedback").tag(tag).build().execute(callback);
        } catch (Exception e) {
            CLog.e("APIList", e);
        }
    }

    /**
     * Single form field sys_id.
     */
    public static void checkState(String sysid, Object tag, StringCallback callback) {
        try {
            OkHttpUtils.post().url(SITE_LCS + "check_state").addParams("sys_id", sysid).tag(tag).build().execute(callback);
        } catch (Exception e) {
            CLog.e("APIList", e);
        }
    }

    /**
     * Single form field sys_id, added before the URL. The order of builder calls does not change
     * the request here.
     */
    public static void getVarQrcode(String sysid, Object tag, StringCallback callback) {
        try {
            OkHttpUtils.post().addParams("sys_id", sysid).url(SITE_LCS + "get_var_qrcode").tag(tag).build().execute(callback);
        } catch (Exception e) {
            CLog.e("APIList", e);
        }
    }
}
