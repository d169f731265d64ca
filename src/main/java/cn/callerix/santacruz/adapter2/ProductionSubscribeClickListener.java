/*
 * Handles the subscribe button by posting the product's roadshow object itself on the default
 * EventBus. Subscribers registered for that object's type decide what follows.
 */
package cn.callerix.santacruz.adapter2;

import android.view.View;

import cn.callerix.santacruz.bean.ProductionList;

import de.greenrobot.event.EventBus;

class ProductionSubscribeClickListener implements View.OnClickListener {
    final ProductionHolder holder;
    final ProductionList list;

    ProductionSubscribeClickListener(ProductionHolder holder, ProductionList list) {
        this.holder = holder;
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        // hands the product's roadshow to the event subscribers
        EventBus.getDefault().post(list.getRoadshow());
    }
}
