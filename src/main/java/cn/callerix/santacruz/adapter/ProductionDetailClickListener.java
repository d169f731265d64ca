/*
 * Opens the product detail screen when a product row is tapped. It starts ProductionDetailActivity
 * from the adapter's context, reached through the holder, and passes the product id under
 * "production_id".
 */
package cn.callerix.santacruz.adapter;

import android.content.Intent;
import android.view.View;

import cn.callerix.santacruz.adapter.HomeListAdapter.ProductionViewHolder;
import cn.callerix.santacruz.bean.ProductionList;
import cn.callerix.santacruz.ui.activity.production.ProductionDetailActivity;

/**
 * 产品详情响应
 */
class ProductionDetailClickListener implements View.OnClickListener{

    final ProductionViewHolder holder;
    final ProductionList production;

    ProductionDetailClickListener(ProductionViewHolder holder, ProductionList production){
        this.holder = holder;
        this.production = production;
    }

    @Override
    public void onClick(View v) {
        //产品详情
        Intent intent = new Intent(holder.adapter.context, ProductionDetailActivity.class);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, and the adapter's context may be either.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // String.valueOf turns the id into text, so the detail screen must read a string extra,
        // not a number.
        intent.putExtra("production_id", String.valueOf(production.getId()));
        holder.adapter.context.startActivity(intent);
    }
}
