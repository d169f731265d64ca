// Stands in for Ping++ One's result callback, implemented by the paying activity.
package com.pingplusplus.libone;

import android.content.Intent;

public interface PayResultCallBack {
    void getPayResult(Intent intent);
}
