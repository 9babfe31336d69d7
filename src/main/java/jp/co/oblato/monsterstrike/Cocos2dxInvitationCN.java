/*
 * Shares a text message through WeChat. The WechatHandler API is registered on first use, and the
 * message is sent when WeChat is installed; otherwise the app's Play Store page is opened on the
 * UI thread.
 */
package jp.co.oblato.monsterstrike;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;

public class Cocos2dxInvitationCN {
	public static void postMessageToWeChat(@NonNull String message) {
		if (WechatHandler.weChatApi == null)
		{
        	WechatHandler.registerWeChatAPI(true);
		}
		
		if(WechatHandler.weChatApi.isWXAppInstalled())
		{
			sendMessageToWeChat(message);
		}
		else
		{
            Uri launchUri = Uri.parse("https://play.google.com/store/apps/details?id=com.tencent.mm");
            Intent weChatInstallIntent = new Intent(Intent.ACTION_VIEW, launchUri);
            try {
            	((Activity)MonsterStrike.mContext).runOnUiThread(new Cocos2dxInvitationCN$1(weChatInstallIntent));
            } catch (Exception e) {
                // do nothing
            }
		}
		
	}

	
	public static void sendMessageToWeChat(String text){
        // A false result from WechatHandler.sendMessage is only logged, and the caller is not
        // told.
        if (!WechatHandler.sendMessage(text)) {
            Log.d("wechat", "wechat open failed!");
        }
    }
}
