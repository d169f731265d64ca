/*
 * Handles a product row's subscribe button by posting the product's linked road show on the
 * default EventBus. EventBus dispatches by the class of the posted object, so only subscribers for
 * that class receive it. Nothing is started directly here.
 */
package cn.callerix.santacruz.adapter;

import android.view.View;

import cn.callerix.santacruz.adapter.HomeListAdapter.ProductionViewHolder;
import cn.callerix.santacruz.bean.ProductionList;

import de.greenrobot.event.EventBus;

/**
 * 预约按钮的响应
 */
class ProductionSubscribeClickListener implements View.OnClickListener{

    final ProductionViewHolder holder;
    final ProductionList production;

    ProductionSubscribeClickListener(ProductionViewHolder holder, ProductionList production){
        this.holder = holder;
        this.production = production;
    }

    @Override
    public void onClick(View v) {
        //预约路演
        EventBus.getDefault().post(production.getRoadshow());
    }
}
