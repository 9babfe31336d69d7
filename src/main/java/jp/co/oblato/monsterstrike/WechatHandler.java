package jp.co.oblato.monsterstrike;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import jp.co.oblato.monsterstrikeCN.R;

/**
 * The app's link to WeChat: the registered API the game shares through, and the SDK that reads
 * WeChat's answers in the wxapi activities.
 */
public class WechatHandler {
    /**
     * Set by registerWeChatAPI, which must run before sendMessage.
     */
    public static IWXAPI weChatApi;

    private final IWXAPI api;

    public WechatHandler(Activity activity, boolean checkSignature) {
        // This instance's API is not registered here; it only reads WeChat's answers.
        api = createApi(activity, checkSignature);
    }

    private static IWXAPI createApi(Context context, boolean checkSignature) {
        // The app id comes from the CN build's resources.
        return WXAPIFactory.createWXAPI(context, context.getString(R.string.wechat_app_id), checkSignature);
    }

    public static void registerWeChatAPI(boolean checkSignature) {
        // Needs MonsterStrike.mContext, so it must run after the activity's onCreate.
        weChatApi = createApi(MonsterStrike.mContext, checkSignature);
        weChatApi.registerApp(MonsterStrike.mContext.getString(R.string.wechat_app_id));
    }

    /** Shares the text to a WeChat chat; false when WeChat refuses the request. */
    public static boolean sendMessage(String text) {
        WXMediaMessage message = new WXMediaMessage(new WXTextObject(text));
        // The description carries the same text as the message body.
        message.description = text;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A transaction tag of the current millisecond, so the answer can be matched to its
        // request.
        req.transaction = "text" + System.currentTimeMillis();
        req.message = message;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        return weChatApi.sendReq(req);
    }

    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        return api.handleIntent(intent, handler);
    }
}
