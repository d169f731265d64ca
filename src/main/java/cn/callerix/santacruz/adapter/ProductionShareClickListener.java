/*
 * Starts a WeChat share of a product when its share button is tapped. It first loads the bundled
 * icon resource through Picasso as the thumbnail. ProductionShareTarget builds the share once the
 * bitmap arrives, from the product and share held here.
 */
package cn.callerix.santacruz.adapter;

import android.view.View;

import cn.callerix.santacruz.R;
import cn.callerix.santacruz.adapter.HomeListAdapter.ProductionViewHolder;
import cn.callerix.santacruz.bean.ProductionList;
import cn.callerix.santacruz.bean.Share;

import com.squareup.picasso.Picasso;

/**
 * 分享按钮的响应
 */
class ProductionShareClickListener implements View.OnClickListener{

    /**
     * Read later by ProductionShareTarget: production supplies the id for the link, share supplies
     * the title and description.
     */
    final ProductionList production;
    final ProductionViewHolder holder;
    final Share share;

    ProductionShareClickListener(ProductionViewHolder holder, ProductionList production, Share share){
        this.holder = holder;
        this.production = production;
        this.share = share;
    }

    @Override
    public void onClick(View view) {
        //微信分享
        Picasso.with(holder.adapter.context)
                .load(R.mipmap.icon)
                .tag(holder.adapter.context)
                .into(new ProductionShareTarget(this));
    }
}
