/*
 * Holds one financial product's details, mostly as strings, together with its road shows. A
 * product can be written to an Android Parcel and rebuilt from one. writeToParcel and the Parcel
 * constructor walk the same field list in the same order, and CREATOR calls that constructor when
 * the platform unparcels. The empty constructor lets a product be built and then filled through
 * setters.
 */
package cn.callerix.santacruz.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Production extends BaseBean implements Parcelable {

    /**
     * achievement_reward_fee : 10000
     * buy_lower_limit : 1
     * closure_period : 2
     * count : 0
     * id : 8
     * invest_idea : 123467
     * invest_scope : 试试
     * management_fee : 2
     * manager : 123
     * name : 测试的产品的名字啊
     * publish_platform : 进程版
     * redemption_fee : 7
     * roadshow : []
     * sub_name : 测试的产品的名字啊
     * subscription_fee : 9
     * term : 1
     * type : 股权
     */

    private String achievement_reward_fee;
    /**
     * Fees, limits, periods and dates are held as text, so any arithmetic on them needs parsing
     * first; only count and id are ints.
     */
    private String buy_lower_limit;
    private String closure_period;
    private int count;
    private String current_net_worth;
    private String deposit_bank;
    /**
     * This id backs the overridden getId and setId and is the one written to the parcel;
     * BaseBean's own id is not parceled.
     */
    private int id;
    private String initial_scale;
    private String invest_idea;
    private String invest_scope;
    private String management_fee;
    private String manager;
    private String name;
    private String open_day;
    private String publish_platform;
    private String redemption_fee;
    private String sub_name;
    private String subscription_end;
    private String subscription_fee;
    private String subscription_start;
    private String term;
    private String type;
    /**
     * Road shows go into the parcel as a typed list, so RoadShow must be Parcelable with a
     * CREATOR, which the read side uses.
     */
    private List<RoadShow> roadshow;

    /**
     * Every field starts as null or 0 until it is set.
     */
    public Production() {
    }

    /**
     * Reads in the order writeToParcel writes: the fields as declared, then the road shows.
     */
    protected Production(Parcel in) {
        achievement_reward_fee = in.readString();
        buy_lower_limit = in.readString();
        closure_period = in.readString();
        // readInt here matches writeInt for count; reading it with readString instead would shift
        // every later field.
        count = in.readInt();
        current_net_worth = in.readString();
        deposit_bank = in.readString();
        // id is read as an int in seventh place, mirroring writeToParcel.
        id = in.readInt();
        initial_scale = in.readString();
        invest_idea = in.readString();
        invest_scope = in.readString();
        management_fee = in.readString();
        manager = in.readString();
        name = in.readString();
        open_day = in.readString();
        publish_platform = in.readString();
        redemption_fee = in.readString();
        sub_name = in.readString();
        subscription_end = in.readString();
        subscription_fee = in.readString();
        subscription_start = in.readString();
        term = in.readString();
        type = in.readString();
        // Read last because it is written last; a field added to the class must be written and
        // read at the same position in both methods.
        roadshow = in.createTypedArrayList(RoadShow.CREATOR);
    }

    /**
     * Entry point the platform uses to rebuild products from a Parcel; newArray only allocates an
     * empty array of the requested size.
     */
    public static final Creator<Production> CREATOR = new Creator<Production>() {
        @Override
        public Production createFromParcel(Parcel in) {
            return new Production(in);
        }

        @Override
        public Production[] newArray(int size) {
            return new Production[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is unused; each value is written in declaration order, strings through
        // writeString, which also accepts null.
        dest.writeString(achievement_reward_fee);
        dest.writeString(buy_lower_limit);
        dest.writeString(closure_period);
        dest.writeInt(count);
        dest.writeString(current_net_worth);
        dest.writeString(deposit_bank);
        // id is written at the same spot where the constructor calls readInt, between deposit_bank
        // and initial_scale.
        dest.writeInt(id);
        dest.writeString(initial_scale);
        dest.writeString(invest_idea);
        dest.writeString(invest_scope);
        dest.writeString(management_fee);
        dest.writeString(manager);
        dest.writeString(name);
        dest.writeString(open_day);
        dest.writeString(publish_platform);
        dest.writeString(redemption_fee);
        dest.writeString(sub_name);
        dest.writeString(subscription_end);
        dest.writeString(subscription_fee);
        dest.writeString(subscription_start);
        dest.writeString(term);
        dest.writeString(type);
        // Each RoadShow item is written through its own writeToParcel.
        dest.writeTypedList(roadshow);
    }

    public String getAchievement_reward_fee() {
        return achievement_reward_fee;
    }

    public String getBuy_lower_limit() {
        return buy_lower_limit;
    }

    public String getClosure_period() {
        return closure_period;
    }

    /**
     * count is an int, unlike the string-valued fields around it; the sample shows 0.
     */
    public int getCount() {
        return count;
    }

    public String getCurrent_net_worth() {
        return current_net_worth;
    }

    public String getDeposit_bank() {
        return deposit_bank;
    }

    /**
     * Overrides BaseBean, so callers reading an id through a BaseBean reference get this product's
     * id.
     */
    @Override
    public int getId() {
        return id;
    }

    public String getInitial_scale() {
        return initial_scale;
    }

    public String getInvest_idea() {
        return invest_idea;
    }

    public String getInvest_scope() {
        return invest_scope;
    }

    public String getManagement_fee() {
        return management_fee;
    }

    public String getManager() {
        return manager;
    }

    /**
     * name and sub_name are separate fields; the sample holds the same text in both.
     */
    public String getName() {
        return name;
    }

    public String getOpen_day() {
        return open_day;
    }

    public String getPublish_platform() {
        return publish_platform;
    }

    public String getRedemption_fee() {
        return redemption_fee;
    }

    public String getSub_name() {
        return sub_name;
    }

    public String getSubscription_end() {
        return subscription_end;
    }

    public String getSubscription_fee() {
        return subscription_fee;
    }

    public String getSubscription_start() {
        return subscription_start;
    }

    public String getTerm() {
        return term;
    }

    public String getType() {
        return type;
    }

    public List<RoadShow> getRoadshow() {
        // Returns the stored list itself, so changes made by the caller show up in this product.
        return roadshow;
    }

    public void setAchievement_reward_fee(String achievement_reward_fee) {
        this.achievement_reward_fee = achievement_reward_fee;
    }

    public void setBuy_lower_limit(String buy_lower_limit) {
        this.buy_lower_limit = buy_lower_limit;
    }

    public void setClosure_period(String closure_period) {
        this.closure_period = closure_period;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCurrent_net_worth(String current_net_worth) {
        this.current_net_worth = current_net_worth;
    }

    public void setDeposit_bank(String deposit_bank) {
        this.deposit_bank = deposit_bank;
    }

    /**
     * Sets this class's id, not BaseBean's, matching the overridden getter.
     */
    @Override
    public void setId(int id) {
        this.id = id;
    }

    public void setInitial_scale(String initial_scale) {
        this.initial_scale = initial_scale;
    }

    public void setInvest_idea(String invest_idea) {
        this.invest_idea = invest_idea;
    }

    public void setInvest_scope(String invest_scope) {
        this.invest_scope = invest_scope;
    }

    public void setManagement_fee(String management_fee) {
        this.management_fee = management_fee;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpen_day(String open_day) {
        this.open_day = open_day;
    }

    public void setPublish_platform(String publish_platform) {
        this.publish_platform = publish_platform;
    }

    public void setRedemption_fee(String redemption_fee) {
        this.redemption_fee = redemption_fee;
    }

    public void setSub_name(String sub_name) {
        this.sub_name = sub_name;
    }

    public void setSubscription_end(String subscription_end) {
        this.subscription_end = subscription_end;
    }

    public void setSubscription_fee(String subscription_fee) {
        this.subscription_fee = subscription_fee;
    }

    public void setSubscription_start(String subscription_start) {
        this.subscription_start = subscription_start;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setRoadshow(List<RoadShow> roadshow) {
        // Keeps the caller's list reference as it is.
        this.roadshow = roadshow;
    }
}
