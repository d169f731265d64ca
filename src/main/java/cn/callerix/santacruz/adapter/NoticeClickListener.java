/*
 * Handles a row click by posting the row's Notice to the default EventBus, so whichever
 * subscribers receive Notice events decide the response.
 */
package cn.callerix.santacruz.adapter;

import android.view.View;

import cn.callerix.santacruz.bean.Notice;

import de.greenrobot.event.EventBus;

class NoticeClickListener implements View.OnClickListener {

    final NoticeAdapter.NoticeViewHolder holder;
    final Notice notice;

    NoticeClickListener(NoticeAdapter.NoticeViewHolder holder, Notice notice) {
        this.holder = holder;
        this.notice = notice;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(notice);
    }

}
