// Stands in for Ping++ One payment: no payment is made; the hosting activity is answered unpaid.
package com.pingplusplus.libone;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class PingppOnePayment {
    public static boolean SHOW_CHANNEL_WECHAT;
    public static int CHANNEL_WECHAT_INDEX;
    public static String CONTENT_TYPE;

    /** Answers the activity of fm, if it is a PayResultCallBack, with extras result ("cancel") and code (0). */
    public static void createPayChannel(FragmentManager fm, String bill, String url) {
        fm.beginTransaction().add(new Answer(), null).commitAllowingStateLoss();
    }

    public static class Answer extends Fragment {
        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (context instanceof PayResultCallBack) {
                ((PayResultCallBack) context).getPayResult(new Intent().putExtra("result", "cancel").putExtra("code", 0));
            }
        }
    }
}
