/*
 * Holds one customer registered for an offline road show, with a getter and a setter for each
 * field and nothing else. The username typed in at registration is kept apart from the WeChat
 * nickname, and belong_to records where the customer came from.
 */
package cn.callerix.santacruz.bean;

/**
 * 线下路演-客户
 */
public class RoadShowCustomer extends BaseBean {

    /**
     * Has no label. Like the other fields, it is kept as a String and is passed through unchanged.
     */
    private String rc_id;
    private String openid;  // 微信openid
    private String phone;  // 手机号码
    private String nickname;  // 微信昵称
    private String created_at;  // 被提交的日期
    private String username;  // 登记时录入的用户名
    private String belong_to;  // 客户来源

    public String getBelong_to() {
        return belong_to;
    }

    public String getCreated_at() {
        return created_at;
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

    public String getRc_id() {
        return rc_id;
    }

    public String getUsername() {
        return username;
    }

    public void setBelong_to(String belong_to) {
        this.belong_to = belong_to;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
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

    public void setRc_id(String rc_id) {
        this.rc_id = rc_id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
