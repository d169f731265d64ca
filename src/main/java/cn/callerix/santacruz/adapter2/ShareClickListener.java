/*
 * Handles the share button by loading the app icon through Picasso and handing it to a
 * ShareBitmapTarget. The target builds and posts the WeChat share once the bitmap is ready.
 */
package cn.callerix.santacruz.adapter2;

import android.view.View;

import cn.callerix.santacruz.R;
import cn.callerix.santacruz.bean.ProductionList;
import cn.callerix.santacruz.bean.Share;

import com.squareup.picasso.Picasso;

class ShareClickListener implements View.OnClickListener {
    final ProductionHolder holder;
    final ProductionList list;
    final Share share;

    ShareClickListener(ProductionHolder holder, ProductionList list, Share share) {
        this.holder = holder;
        this.list = list;
        this.share = share;
    }

    @Override
    public void onClick(View view) {
        // Reads holder.context, which bind sets, and tags the request the same way as the row's
        // avatar loads.
        Picasso.with(holder.context).load(R.mipmap.icon).tag(holder.context).into(new ShareBitmapTarget(this));
    }
}
