/*
 * Holds the fuller record of one marketing proxy, with one getter and one setter per field and no
 * logic of its own. It carries the WeChat identity and the promoter's contact details, including a
 * QR code link, together with the subscribe, created and updated times. Every field is a String,
 * so times are held as text and are neither parsed nor validated here.
 */
package cn.callerix.santacruz.bean;

/**
 * 营销代理人详情
 */
public class ProxyDetail extends BaseBean {

    /**
     * Held as text even though it is a sequence number, so any numeric use needs parsing by the
     * caller.
     */
    private String sys_id;  // 人员自增ID
    private String openid;  // 微信openid
    private String nickname;  // 微信昵称
    private String headimgurl;  // 微信头像url
    private String remark;  // 标签
    private String phone;  // 手机号
    private String subscribe_time;  // 关注时间
    /**
     * Kept alongside openid, so both identifiers travel together in one record.
     */
    private String unionid;  // 微信唯一id
    private String wx_nickname;  // 推广人微信昵称
    private String wx_account;  // 推广人微信号
    private String wx_qrcode_url;  // 推广人微信二维码url
    /**
     * These two times, like subscribe_time, are stored in whatever text format the setter
     * receives.
     */
    private String created_at;  // 被提交的日期
    private String updated_at;  // 更新时间
    /**
     * Has no label of its own and, like every other field, is stored and returned unchanged.
     */
    private String achi;

    public String getAchi() {
        return achi;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getHeadimgurl() {
        return headimgurl;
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

    public String getSubscribe_time() {
        return subscribe_time;
    }

    public String getSys_id() {
        return sys_id;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getWx_account() {
        return wx_account;
    }

    public String getWx_nickname() {
        return wx_nickname;
    }

    public String getWx_qrcode_url() {
        return wx_qrcode_url;
    }

    public void setAchi(String achi) {
        this.achi = achi;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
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

    public void setSubscribe_time(String subscribe_time) {
        this.subscribe_time = subscribe_time;
    }

    public void setSys_id(String sys_id) {
        this.sys_id = sys_id;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setWx_account(String wx_account) {
        this.wx_account = wx_account;
    }

    public void setWx_nickname(String wx_nickname) {
        this.wx_nickname = wx_nickname;
    }

    public void setWx_qrcode_url(String wx_qrcode_url) {
        this.wx_qrcode_url = wx_qrcode_url;
    }

}
