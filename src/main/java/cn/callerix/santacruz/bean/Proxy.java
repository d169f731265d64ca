/*
 * Holds one marketing proxy record as plain fields, each with a getter and a setter. Nothing is
 * computed or checked, so a getter returns exactly what its setter last stored, including null.
 */
package cn.callerix.santacruz.bean;

/**
 * 营销代理人bean
 */
public class Proxy extends BaseBean {

    private String sys_id;  // 插入顺序自增量
    private String phone;  // 手机号码
    private String openid;  // 微信openid
    private String nickname;  // 微信昵称
    private String headimgurl;  // 微信头像url
    private String remark;  // 标签
    /**
     * A numeric flag rather than a boolean, so it stays 0 until setIs_new is called.
     */
    private int is_new;  // 是否为新关注者
    /**
     * The promoter's WeChat account and nickname are kept apart from the proxy's own nickname
     * field, so both names can be held at once.
     */
    private String wx_account;  // 推广人微信号
    private String wx_nickname;  // 推广人微信昵称
    private String href_url;  // 跳转链接

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getHref_url() {
        return href_url;
    }

    public int getIs_new() {
        return is_new;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpenid() {
        return openid;
    }

    public String getPhone() {
        return phone;
    }

    public String getRemark() {
        return remark;
    }

    public String getSys_id() {
        return sys_id;
    }

    public String getWx_account() {
        return wx_account;
    }

    public String getWx_nickname() {
        return wx_nickname;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public void setHref_url(String href_url) {
        this.href_url = href_url;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSys_id(String sys_id) {
        this.sys_id = sys_id;
    }

    public void setWx_account(String wx_account) {
        this.wx_account = wx_account;
    }

    public void setWx_nickname(String wx_nickname) {
        this.wx_nickname = wx_nickname;
    }

}
