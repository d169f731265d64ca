/*
 * Handles a tap on, or dismissal of, a pushed notification, rebuilding a UMessage from the
 * intent's MSG JSON plus its MESSAGE_ID and TASK_ID extras. For ACTION 10 it records the click
 * with UTrack and opens a screen picked by the message's page_id extra, passing its data extra. If
 * a server alert id was stored under UMESSAGE:<message id>, it also asks the server to mark that
 * alert read. ACTION 11 records a dismissal, and any other value does nothing. A missing or
 * malformed MSG throws before the switch, so nothing is opened or tracked.
 */
package cn.callerix.santacruz.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.callerix.santacruz.AppContext;
import cn.callerix.santacruz.api.APIList;
import cn.callerix.santacruz.event.JumpEvent;
import cn.callerix.santacruz.ui.activity.GuideActivity;
import cn.callerix.santacruz.ui.activity.production.ProductionDetailActivity;
import cn.callerix.santacruz.ui.activity.roadshow.EqShowActivity;
import cn.callerix.santacruz.ui.activity.roadshow.RoadShowDetailActivity;
import cn.callerix.santacruz.ui.activity.roadshow.RoadShowVideoActivity;
import cn.callerix.santacruz.ui.maintabs.MainActivity;

import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationClickReceiver extends BroadcastReceiver {
	private static final String LOG_TAG = NotificationClickReceiver.class
			.getName();

	@Override
	public void onReceive(Context context, Intent intent) {
		String msg = intent.getStringExtra("MSG");
		// Without a known page_id a tap opens the app.
		Intent nextIntent = new Intent(context, MainActivity.class);
		try {
			// An absent ACTION reads as -1 and falls to the default branch.
			int type = intent
					.getIntExtra("ACTION", -1);
			UMessage umsg = new UMessage(
					new JSONObject(msg));
			umsg.message_id = intent.getStringExtra("MESSAGE_ID");
			umsg.task_id = intent.getStringExtra("TASK_ID");
			switch (type) {
			case 10:
				UTrack.getInstance(context).setClearPrevMessage(true);
				UTrack.getInstance(context).trackMsgClick(umsg);
				Map<String, String> extra = umsg.extra;
				String data = null;
				if (extra.containsKey("data")) {
					data = extra.get("data");
				}
				String pid = null;
				if (extra.containsKey("page_id")) {
					pid = extra.get("page_id");
					// A page_id that is not an integer throws here and is caught below, so no
					// activity starts and the alert is not marked read. An integer with no
					// matching case keeps the MainActivity intent.
					switch (Integer.parseInt(pid)) {
						case 21:
							nextIntent = new Intent(context, EqShowActivity.class);
							nextIntent.putExtra("roadshow_id", data);
							break;
						case 22:
							nextIntent = new Intent(context, RoadShowVideoActivity.class);
							nextIntent.putExtra("url", data);
							break;

						case 31:
							nextIntent = new Intent(context, RoadShowDetailActivity.class);
							nextIntent.putExtra("roadshow_id", data);
							break;

						case 32:
							nextIntent = new Intent(context, ProductionDetailActivity.class);
							nextIntent.putExtra("production_id", data);
							break;
						case 33:
							nextIntent = new Intent(context, GuideActivity.class);
							break;
						case 34:
							nextIntent.putExtra("tab", JumpEvent.PERSON_FRAGMENT);
							// Reaches a running MainActivity; a new one reads the "tab" extra.
							EventBus.getDefault().post(new JumpEvent(JumpEvent.PERSON_FRAGMENT));
							break;
					}
				}
				// The new-task flag is required because the activity is started from a receiver context.
				context.startActivity(nextIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

				// The key uses the UMESSAGE: prefix under which NotificationService saves the
				// message's alert_id. A stored value that is not an integer makes Integer.valueOf
				// throw, and the catch below takes it.
				String msgId = "UMESSAGE:" + umsg.message_id;
				if (AppContext.containsProperty(msgId)) {
					String sysId = AppContext.getProperty(msgId);
					APIList.markAlertRead(AppContext
							.getAppContext().getSysId(), Integer.valueOf(sysId), this, new NotificationResponseCallback(this));
				}
				break;
			case 11:
				UTrack.getInstance(context).setClearPrevMessage(true);
				UTrack.getInstance(context).trackMsgDismissed(umsg);

				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
