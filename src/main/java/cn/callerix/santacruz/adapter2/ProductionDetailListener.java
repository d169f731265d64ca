/*
 * Handles a tap on a product row by opening ProductionDetailActivity with the product id as a
 * string extra, using the context the holder set in bind.
 */
package cn.callerix.santacruz.adapter2;

import android.content.Intent;
import android.view.View;

import cn.callerix.santacruz.bean.ProductionList;
import cn.callerix.santacruz.ui.activity.production.ProductionDetailActivity;

class ProductionDetailListener implements View.OnClickListener {
    final ProductionHolder holder;
    final ProductionList list;

    ProductionDetailListener(ProductionHolder holder, ProductionList list) {
        this.holder = holder;
        this.list = list;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(holder.context, ProductionDetailActivity.class);
        // setFlags replaces any flags already on the intent; NEW_TASK lets the start work from a
        // non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("production_id", String.valueOf(list.getId()));
        holder.context.startActivity(intent);
    }
}
