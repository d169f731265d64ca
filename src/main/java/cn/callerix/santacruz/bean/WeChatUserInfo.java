/*
 * Plain bean of the user's profile fields, written to stored properties by AppContext.saveUserInfo
 * and rebuilt from them by buildUserInfo. The strings have no checks and may be null; allow_public
 * is a primitive and so always has a value.
 */
package cn.callerix.santacruz.bean;

/**
 * The signed-in user (user_info "data"); the field names are also the stored property keys.
 */
public class WeChatUserInfo extends BaseBean {
    private String phone;
    private String wx_account;
    private String nickname;
    private String headimgurl;
    private String openid;
    private String wx_qrcode_url;
    /**
     * Primitive, so it defaults to false; buildUserInfo also yields false when the stored value is
     * missing or not "true".
     */
    private boolean allow_public;

    public String getPhone() {
        return phone;
    }

    public String getWx_account() {
        return wx_account;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getOpenid() {
        return openid;
    }

    public String getWx_qrcode_url() {
        return wx_qrcode_url;
    }

    public boolean isAllow_public() {
        return allow_public;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setWx_account(String wx_account) {
        this.wx_account = wx_account;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setWx_qrcode_url(String wx_qrcode_url) {
        this.wx_qrcode_url = wx_qrcode_url;
    }

    public void setAllow_public(boolean allow_public) {
        this.allow_public = allow_public;
    }
}
