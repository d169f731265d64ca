/*
 * Binds a Proxy to one list cell: a "new" tag, name, phone, a remark or WeChat nickname, the
 * WeChat account or a grey hint, and a rounded avatar loaded with Picasso. The constructor shows a
 * default avatar before any bind, and bind then replaces it with the proxy's head image. Each bind
 * attaches two new listeners: a tap on the cell opens the detail screen, and a tap on the nickname
 * text posts the proxy on the EventBus.
 */
package cn.callerix.santacruz.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.callerix.santacruz.AppContext;
import cn.callerix.santacruz.R;
import cn.callerix.santacruz.bean.Proxy;
import cn.callerix.santacruz.ui.imageadapter.RoundTransformation;
import cn.callerix.superrecyclerview.adapter.BaseViewHolder;

import com.squareup.picasso.Picasso;

public class ProxyViewHolder extends BaseViewHolder<Proxy> {

    /**
     * Set once in the constructor; the click listeners read it through the holder.
     */
    Context context;

    FrameLayout proxyHolder = (FrameLayout) findView(R.id.id_fl_proxy_holder);
    ImageView tagImage = (ImageView) findView(R.id.id_iv_proxy_tag);
    ImageView avatarImage = (ImageView) findView(R.id.id_iv_proxy_avatar);
    TextView nameText = (TextView) findView(R.id.id_tv_proxy_name);
    TextView phoneText = (TextView) findView(R.id.id_tv_proxy_phone);
    TextView accountText = (TextView) findView(R.id.id_tv_proxy_account);
    TextView nicknameText = (TextView) findView(R.id.id_et_proxy_nickname);

    public ProxyViewHolder(ViewGroup parent) {
        super(parent, R.layout.list_cell_proxy);
        context = getContext();
        // A fresh cell shows the bundled avatar, rounded with a 5dp radius, until its first bind.
        Picasso.with(context)
                .load(R.mipmap.img_home_avatar)
                .transform(new RoundTransformation(AppContext.dp2px(5f)))
                .resizeDimen(R.dimen.proxy_avatar_width, R.dimen.proxy_avatar_height)
                .into(avatarImage);
    }

    @Override
    public void bind(Proxy proxy) {
        // A null item leaves the cell showing whatever it displayed before.
        if (proxy == null) {
            return;
        }

        // Only is_new equal to 1 shows the tag; INVISIBLE keeps its space so the row does not
        // shift.
        if (proxy.getIs_new() == 1) {
            tagImage.setVisibility(View.VISIBLE);
        } else {
            tagImage.setVisibility(View.INVISIBLE);
        }

        String nickname = proxy.getNickname();
        String phone = proxy.getPhone();
        String remark = proxy.getRemark();
        String wx_account = proxy.getWx_account();

        nameText.setText(nickname);
        phoneText.setText(phone);
        // The remark takes priority, and a null or empty remark falls back to wx_nickname.
        if (TextUtils.isEmpty(remark)) {
            nicknameText.setText(proxy.getWx_nickname());
        } else {
            nicknameText.setText(proxy.getRemark());
        }

        // With no account, a fixed hint label in the hint colour fills the field instead.
        if (TextUtils.isEmpty(wx_account)) {
            accountText.setText("微信号");
            accountText.setTextColor(AppContext.getAppResources().getColor(R.color.common_text_hint_cc));
        } else {
            accountText.setText(wx_account);
            accountText.setTextColor(AppContext.getAppResources().getColor(R.color.common_text_black_4d));
        }

        Picasso.with(context)
                .load(proxy.getHeadimgurl())
                .placeholder(R.mipmap.img_home_avatar)
                .transform(new RoundTransformation(AppContext.dp2px(5f)))
                .resizeDimen(R.dimen.proxy_avatar_width, R.dimen.proxy_avatar_height)
                .tag(context)
                .into(avatarImage);


        // Listeners are replaced on every bind, so a recycled cell acts on its current proxy.
        proxyHolder.setOnClickListener(new ProxyDetailClickListener(this, proxy));
        nicknameText.setOnClickListener(new ProxyClickListener(this, proxy));
    }
}
