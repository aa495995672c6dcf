/*
 * Routes calls from the game side by a method-name string to notification channels through
 * NFNotification.Push, and hands most of them on to the delegate from JniBase when one is set.
 * customMethod pushes a message for each known name and then forwards every name to the delegate.
 * customMethodByString answers ExitGame from the notification system and sends all other names to
 * the delegate. onEventCount turns a flat JSON object into one NFBundle that several analytics
 * pushes share before it is recycled, and toPay maps a payment type to a purchase message.
 */
package com.nf.jni;

import com.nf.notification.NFNotification;
import com.nf.util.AppInfoUtil;
import com.nf.util.NFBundle;
import com.nf.util.ScreenUtil;

import java.util.Iterator;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class JniService {

	public static void customMethod(String joMethod, String joParam) {
		try {
			// Names without a case, and ExitGame and CopyTextToClipboard, push nothing here but
			// still reach the delegate below.
			switch (joMethod) {
				case "MoreGame":
					NFNotification.Push("HPMutual","MoreGame");
					break;
				case "ExitGame":
					break;
				case "SubmitScore": {
					// joParam: {"score_long":..., "type_int":...}
                    JSONObject joParamJSON = new JSONObject(joParam);
					// Example: joParam {score_long:1200, type_int:2} pushes the delegate's board
					// id for type 2 with the score 1200 as a long; without a delegate the board id
					// is an empty string.
					NFNotification.Push("GPGames_customMethod", "SubmitScore"
							,JniBase.getDelegate() != null ? JniBase.getDelegate().getLeaderBoardId(joParamJSON.getInt("type_int")) : ""
							,joParamJSON.getLong("score_long"));
					break;
				}
				case "LeaderboardScores": {
					// joParam: {"type_int":...}
                    JSONObject joParamJSON = new JSONObject(joParam);
                    // Uses the same id lookup as SubmitScore, and an empty id is still pushed when
                    // no delegate is set.
                    String boardId = JniBase.getDelegate() != null ? JniBase.getDelegate().getLeaderBoardId(joParamJSON.getInt("type_int")) : "";
					NFNotification.Push("GPGames_customMethod", "LeaderboardScores", "showLeaderboard", boardId);
					break;
				}
				case "CopyTextToClipboard":
					break;
				case "GotoReview":
					// joParam must be plain decimal text such as 3, because it is parsed to an int
					// before the push.
					NFNotification.Push("GooglePlayCore_customMethod","GotoReview",Integer.parseInt(joParam));
					break;
				case "LogExceptionStr":
					NFNotification.Push("Firebase_Data_Log","LogExceptionStr",joParam);
					break;
				case "LogPerfStart":
					NFNotification.Push("Firebase_Data_Log","LogPerfStart",joParam);
					break;
				case "LogPerfStop":
					NFNotification.Push("Firebase_Data_Log","LogPerfStop",joParam);
					break;
				case "LogNormal":
					NFNotification.Push("Firebase_Data_Log","LogNormal",joParam);
					break;
				case "Personal":
					NFNotification.Push("Ohayoo","Personal",joParam);
					break;
				case "RealName":
					NFNotification.Push("Ohayoo","RealName",joParam);
					break;
			}

            // Runs after the switch for every name, so the delegate also sees names already
            // handled above, not only unknown ones.
            if (JniBase.getDelegate() != null) {
            	JniBase.getDelegate().customMethod(joMethod, joParam);
            }
		}catch (JSONException e) {
			logException(e);
		}
	}

	public static String customMethodByString(String joMethod, String joParam) {
		switch (joMethod) {
			case "ExitGame":
                return Objects.toString(NFNotification.PushGetObject(joMethod, joParam), ""); // "" when no module answers
			default:
				// Every name other than ExitGame is answered by the delegate.
				return JniBase.getDelegate().customMethodByString(joMethod, joParam);
		}
	}

	public static boolean isIphoneX() {
		return ScreenUtil.hasNotchInScreen(JniBase.mActivity);
	}

	public static String getChannel() {
		return AppInfoUtil.mChannelId;
	}

	/**
	 * An empty data string gives an empty bundle; otherwise each top-level key of the JSON object
	 * becomes a bundle entry read with getString, and a parse error is thrown to the caller.
	 */
	public static void onEventCount(String eventID, String data) throws JSONException {
		NFBundle params = NFBundle.Create();
		if (!data.isEmpty()) {
			JSONObject event = new JSONObject(data);
			Iterator<String> keys = event.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				params.putBundle(key, event.getString(key));
			}
		}

		// FireBase
		NFNotification.Push("Firebase_onEvent","LogEvent_NFBundle",eventID,params);
		// GA
		NFNotification.Push("GameAnalytics","LogEvent_NFBundle",eventID,params);
		// UMeng
		NFNotification.Push("Umeng_Event","LogEvent_NFBundle",eventID,params);
        // Appsflyer start
		NFNotification.Push("Appsflyer_customMethod","LogEvent_NFBundle",eventID,params);
		// Sends the raw JSON text rather than the bundle, so this receiver gets the event data as
		// it arrived.
		NFNotification.Push("Appsflyer_customMethod1","", data);

		if(JniBase.getDelegate() != null){
			JniBase.getDelegate().onEventCount(eventID, params);
		}

		// Comes after every push and the delegate call have been given the bundle, and the bundle
		// must not be used after this line.
		params.recycle();
	}

	/**
	 * payType 1 pushes Pay and 2 pushes PaySubs, each with the id as decimal text (7 becomes "7");
	 * any other type does nothing.
	 */
	public static void toPay(int paymentID, int payType) {
		if (payType == 1){
			NFNotification.Push("GooglePay_onGooglePayListener","Pay","" + paymentID);
		} else if (payType == 2) {
			NFNotification.Push("GooglePay_onGooglePayListener","PaySubs","" + paymentID);
		}
	}

	public static void UnitySendMessage(String objectName, String funcName, String params){
		if(JniBase.getDelegate() != null){
			JniBase.getDelegate().UnitySendMessage(objectName, funcName ,params);
		}
	}

	/**
	 * Shared sink for caught exceptions, used by the catch in customMethod.
	 */
	public static void logException(Throwable e) {
		NFNotification.Push("Firebase_Data_Log","LogException",e);
	}
}
