/*
 * Uses the same intent hand-off as the general entry activity, but onResp reacts only to responses
 * of type 5. For those it passes the error code to MonsterStrike.setTenpayStatus, and every other
 * response is only logged. The activity finishes after each intent, and onNewIntent sends intents
 * for a reused instance through the same path.
 */
package jp.co.oblato.monsterstrikeCN.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import jp.co.oblato.monsterstrike.MonsterStrike;
import jp.co.oblato.monsterstrike.WechatHandler;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * A new WechatHandler is built per intent with this activity as the event handler. finish
     * afterwards keeps the activity from staying open.
     */
    private void handleIntent(Intent intent) {
        WechatHandler wechatHandler = new WechatHandler(this, false);
        wechatHandler.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onReq(BaseReq req){

    }

    @Override
    public void onResp(BaseResp baseResp){
        Log.d("DEBUG", "onResp,BaseResp=" + baseResp.errCode);
        if(baseResp.getType() == 5){
            Log.d("DEBUG", "onPayFinish,errCode="+ baseResp.errCode);
            MonsterStrike.setTenpayStatus(baseResp.errCode);
        }
    }

}
