/*
 * Describes one road show: its share title, description and image, its link and tags, its manager,
 * and when, where and how it is streamed. It also holds a customer count and an expiry flag. It
 * implements Parcelable, so an instance can be flattened into a Parcel and rebuilt from one. The
 * parcel constructor and writeToParcel must handle the same fields in the same order.
 */
package cn.callerix.santacruz.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RoadShow extends BaseBean implements Parcelable {

    private int id;
    private String code;  // 路演编码
    private String share_title;  // 分享标题
    private String share_desc;  // 分享描述
    private String share_img;  // 分享图片
    private String link;  // 路演链接
    private String tags;  // 路演标签
    private String manager_name;  // 管理员名称
    private String manager_company;  // 管理员公司
    private String show_at;  // 路演举行时间
    private String show_city;  // 路演城市
    private String show_location;  // 路演地点
    private String live_url;  // 直播链接
    /**
     * Both counters are ints, so an unset value reads as 0 rather than null.
     */
    private int count;  // 客户数量
    private int out_of_date;  // 是否过期

    /**
     * Leaves every field at its default: 0 for the three ints and null for all the strings.
     */
    public RoadShow() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them: id, the twelve strings,
     * count, then out_of_date. If one side is reordered or gains a field without the other, later
     * values are read into the wrong fields.
     */
    protected RoadShow(Parcel in) {
        id = in.readInt();
        code = in.readString();
        share_title = in.readString();
        share_desc = in.readString();
        share_img = in.readString();
        link = in.readString();
        tags = in.readString();
        manager_name = in.readString();
        manager_company = in.readString();
        show_at = in.readString();
        show_city = in.readString();
        show_location = in.readString();
        live_url = in.readString();
        count = in.readInt();
        out_of_date = in.readInt();
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild RoadShow objects
     * from a Parcel, so the field name and its modifiers must not change.
     */
    public static final Creator<RoadShow> CREATOR = new Creator<RoadShow>() {
        @Override
        public RoadShow createFromParcel(Parcel in) {
            return new RoadShow(in);
        }

        @Override
        public RoadShow[] newArray(int size) {
            return new RoadShow[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getCode() {
        return code;
    }

    public int getCount() {
        return count;
    }

    /**
     * These overrides read and write this class's own id field, which is the value that is
     * parcelled.
     */
    @Override
    public int getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public String getLive_url() {
        return live_url;
    }

    public String getManager_company() {
        return manager_company;
    }

    public String getManager_name() {
        return manager_name;
    }

    public int getOut_of_date() {
        return out_of_date;
    }

    public String getShare_desc() {
        return share_desc;
    }

    public String getShare_img() {
        return share_img;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShow_at() {
        return show_at;
    }

    public String getShow_city() {
        return show_city;
    }

    public String getShow_location() {
        return show_location;
    }

    public String getTags() {
        return tags;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLive_url(String live_url) {
        this.live_url = live_url;
    }

    public void setManager_company(String manager_company) {
        this.manager_company = manager_company;
    }

    public void setManager_name(String manager_name) {
        this.manager_name = manager_name;
    }

    public void setOut_of_date(int out_of_date) {
        this.out_of_date = out_of_date;
    }

    public void setShare_desc(String share_desc) {
        this.share_desc = share_desc;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public void setShow_at(String show_at) {
        this.show_at = show_at;
    }

    public void setShow_city(String show_city) {
        this.show_city = show_city;
    }

    public void setShow_location(String show_location) {
        this.show_location = show_location;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    /**
     * The flags argument is not used. Null strings can be written and read back as null, so unset
     * text fields survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(code);
        dest.writeString(share_title);
        dest.writeString(share_desc);
        dest.writeString(share_img);
        dest.writeString(link);
        dest.writeString(tags);
        dest.writeString(manager_name);
        dest.writeString(manager_company);
        dest.writeString(show_at);
        dest.writeString(show_city);
        dest.writeString(show_location);
        dest.writeString(live_url);
        dest.writeInt(count);
        dest.writeInt(out_of_date);
    }
}
