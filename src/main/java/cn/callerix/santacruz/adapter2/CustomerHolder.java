/*
 * Binds one Customer to the standard customer row: name, phone, attendance count, remark or
 * nickname, new-customer tag, days left in the safe period and a rounded avatar loaded with
 * Picasso. The constructor finds the views and shows the default avatar. bind fills the views and
 * attaches two click handlers built around the holder and the current customer.
 * CustomerCampaignListener reads the holder's context to open the campaign screen, and
 * CustomerRichDialogListener posts the holder's source with the customer on the EventBus.
 */
package cn.callerix.santacruz.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.callerix.santacruz.AppContext;
import cn.callerix.santacruz.R;
import cn.callerix.santacruz.bean.Customer;
import cn.callerix.santacruz.ui.imageadapter.RoundTransformation;
import cn.callerix.superrecyclerview.adapter.BaseViewHolder;

import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CustomerHolder extends BaseViewHolder<Customer> {

    FrameLayout holderLayout;
    ImageView tagView;
    ImageView avatarView;
    TextView nameView;
    TextView safeDateView;
    TextView phoneView;
    TextView campaignView;
    TextView nicknameView;
    /**
     * Taken from getContext() in the constructor; the click listeners read it to start activities.
     */
    Context context;

    /**
     * The adapter's keyword at the time this holder was built; it is sent with the rich-dialog
     * event.
     */
    String source;

    public CustomerHolder(ViewGroup parent, String source) {
        super(parent, R.layout.list_cell_customer);

        this.source = source;

        holderLayout = (FrameLayout) findView(R.id.id_fl_customer_holder);
        tagView = (ImageView) findView(R.id.id_iv_custom_tag);
        avatarView = (ImageView) findView(R.id.id_iv_custom_avatar);
        nameView = (TextView) findView(R.id.id_tv_custom_name);
        safeDateView = (TextView) findView(R.id.id_tv_custom_safe_date);
        phoneView = (TextView) findView(R.id.id_tv_custom_phone);
        campaignView = (TextView) findView(R.id.id_tv_custom_campaign);
        nicknameView = (TextView) findView(R.id.id_tv_customer_nickname);

        // Shows the default avatar before any bind. Picasso requests are tagged with the context
        // so they can be paused or cancelled as a group.
        context = getContext();
        Picasso.with(context).load(R.mipmap.img_home_avatar)
                .transform(new RoundTransformation(AppContext.dp2px(5.0F)))
                .resizeDimen(R.dimen.proxy_avatar_width, R.dimen.proxy_avatar_height)
                .tag(context).into(avatarView);
    }

    @Override
    public void bind(Customer customer) {

        // A null customer leaves every view and listener as the previous bind left them.
        if (customer != null) {
            String name = customer.getUsername();
            // Falls back to the nickname when the username is empty.
            if (TextUtils.isEmpty(name)) {
                name = customer.getNickname();
                nameView.setText(name);
            } else {
                nameView.setText(name);
            }

            phoneView.setText(customer.getPhone());

            campaignView.setText("参加活动" + customer.getAttend_n() + "场");

            // A non-empty remark replaces the nickname in this view.
            if(TextUtils.isEmpty(customer.getRemark())){
                nicknameView.setText(customer.getNickname());
            }else{
                nicknameView.setText(customer.getRemark());
            }

            if (customer.getIs_new() == 1) {
                tagView.setVisibility(View.VISIBLE);
            } else {
                tagView.setVisibility(View.GONE);
            }

            // Stays 0 when safe_end is empty or fails to parse. The text below is then still set
            // to "(0天)" in red, though in the empty case the view is invisible.
            int remainDays = 0;
            if(TextUtils.isEmpty(customer.getSafe_end())) {
                safeDateView.setVisibility(View.INVISIBLE);
            }else {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String safeDate = customer.getSafe_end();
                // Puts the value into the pattern's form: each "T" becomes a space and everything
                // from the first dot on, such as fractional seconds, is dropped. The pattern is
                // read in the device's default time zone.
                String _safeDate = safeDate.replaceAll("T", " ").split("\\.")[0];
                try {
                    Date date = sdf.parse(_safeDate);
                    long millisecondsAtEnd = date.getTime();
                    // now is read once and used for both the quotient and the remainder. With 36
                    // hours left the result is 1 + 1 = 2; exactly 48 hours gives 2 + 0 = 2; 36
                    // hours past gives -1 + 1 = 0, because Java division and remainder truncate
                    // toward zero.
                    long now = System.currentTimeMillis();
                    // days left until the safe period ends, partial days rounded up
                    remainDays = (int) ((millisecondsAtEnd - now) / DateUtils.DAY_IN_MILLIS + (((millisecondsAtEnd - now) % DateUtils.DAY_IN_MILLIS == 0) ? 0 : 1));
                } catch (ParseException e) {
                    // After a parse error remainDays keeps 0, and the view is still made visible
                    // below.
                    e.printStackTrace();
                }
                safeDateView.setVisibility(View.VISIBLE);
            }

            // Ten days or fewer, including 0 and negative values, use red. Both branches write the
            // same text and differ only in colour.
            if(remainDays <= 10){
                safeDateView.setText("(" + remainDays + "天)");
                safeDateView.setTextColor(AppContext.getAppResources().getColor(R.color.callerix_red));
            }else{
                safeDateView.setText("(" + remainDays + "天)");
                safeDateView.setTextColor(AppContext.getAppResources().getColor(R.color.common_text_black_4d));
            }

            // Runs after the text is set, so a BELONG customer's date is written but hidden.
            // INVISIBLE keeps the view's layout space.
            if(customer.getState() == Customer.BELONG) {
                safeDateView.setVisibility(View.INVISIBLE);
            }

            Picasso.with(this.context)
                    .load(customer.getHeadimgurl())
                    .placeholder(R.mipmap.img_home_avatar)
                    .transform(new RoundTransformation(AppContext.dp2px(5.0F)))
                    .resizeDimen(R.dimen.proxy_avatar_width, R.dimen.proxy_avatar_height)
                    .tag(this.context).into(avatarView);

            // New listeners are made on every bind, so a recycled row always acts on the customer
            // it now shows.
            CustomerRichDialogListener richDialogListener = new CustomerRichDialogListener(this, customer);
            CustomerCampaignListener campaignListener = new CustomerCampaignListener(this, customer);

            // A tap anywhere on the row opens the campaign screen. The nickname view has its own
            // listener and takes its own taps, which ask for the rich dialog instead.
            holderLayout.setOnClickListener(campaignListener);

            nicknameView.setOnClickListener(richDialogListener);

        }
    }
}
