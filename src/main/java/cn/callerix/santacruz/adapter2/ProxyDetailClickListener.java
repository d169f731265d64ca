/*
 * Click handler that opens ProxyDetailActivity for the bound proxy. It passes only the proxy's
 * sys_id, as the "proxy_sys_id" extra, and takes its context from the holder.
 */
package cn.callerix.santacruz.adapter2;

import android.content.Intent;
import android.view.View;

import cn.callerix.santacruz.bean.Proxy;
import cn.callerix.santacruz.ui.activity.proxy.ProxyDetailActivity;

class ProxyDetailClickListener implements View.OnClickListener {

    final ProxyViewHolder holder;
    final Proxy proxy;

    ProxyDetailClickListener(ProxyViewHolder holder, Proxy proxy) {
        this.holder = holder;
        this.proxy = proxy;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(holder.context, ProxyDetailActivity.class);
        // The NEW_TASK flag lets startActivity succeed even when holder.context is not an Activity
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("proxy_sys_id", proxy.getSys_id());
        holder.context.startActivity(intent);
    }
}
