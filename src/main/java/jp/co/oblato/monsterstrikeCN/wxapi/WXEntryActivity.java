/*
 * Receives WeChat open SDK callbacks in a short-lived activity. Each incoming intent, whether at
 * creation or on a reused instance, goes to a new WechatHandler with this activity as the event
 * handler, and the activity then finishes. Responses arrive through onResp and are routed by type
 * to static MonsterStrike hooks: share results go to success or failure, and for type 5 the error
 * code is passed to setTenpayStatus. Auth responses are only logged.
 */
package jp.co.oblato.monsterstrikeCN.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import jp.co.oblato.monsterstrike.MonsterStrike;
import jp.co.oblato.monsterstrike.WechatHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	
    /**
     * A new WechatHandler is built for every intent, so no state carries over between deliveries.
     * finish follows the hand-off so the activity does not stay open.
     */
    private void handleIntent(Intent intent){
    	WechatHandler wechatHandler = new WechatHandler(this, false);
    	Log.d("DEBUG", "WXEntryActivity handleIntent");
    	wechatHandler.handleIntent(intent, this);
    	finish();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }
    
    /**
     * Covers intents delivered to an already running instance, which onCreate would not see.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
        Log.d("DEBUG", "onResp,BaseResp=" + resp.errCode);

        // Types other than auth, send-message and 5 match no branch and are only logged above.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            handleAuthResponse(resp);
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            handleShareResponse(resp);
        } else if (resp.getType() == 5) {
            Log.d("DEBUG", "onPayFinish,errCode=" + resp.errCode);
            MonsterStrike.setTenpayStatus(resp.errCode);
        }
	}
	
	private void handleAuthResponse(BaseResp baseResp){
        // The cast depends on onResp having matched COMMAND_SENDAUTH first; any other response
        // type would throw ClassCastException here.
        SendAuth.Resp authResp = (SendAuth.Resp)baseResp;
        Log.d("DEBUG", "onAuthResp,errCode=" + authResp.errCode);
    }
	
    private void handleShareResponse(BaseResp baseResp){
        // Only errCode 0 counts as success; every non-zero code reports failure.
        if (baseResp.errCode == 0) {
            MonsterStrike.shareSuccess();
        } else {
            MonsterStrike.shareFailed();
        }
    }

}
