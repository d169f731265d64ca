/*
 * Click handler that posts the bound Proxy object itself on the default EventBus, so any
 * subscriber for Proxy events reacts to the tap.
 */
package cn.callerix.santacruz.adapter2;

import android.view.View;

import cn.callerix.santacruz.bean.Proxy;

import de.greenrobot.event.EventBus;

class ProxyClickListener implements View.OnClickListener {

    final ProxyViewHolder holder;
    final Proxy proxy;

    ProxyClickListener(ProxyViewHolder holder, Proxy proxy) {
        this.holder = holder;
        this.proxy = proxy;
    }

    @Override
    public void onClick(View view) {
        EventBus.getDefault().post(proxy);
    }
}
