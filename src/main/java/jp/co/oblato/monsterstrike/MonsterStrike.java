package jp.co.oblato.monsterstrike;

import android.content.Context;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's main activity: the native engine runs in it, and the Java helpers get their
 * context and wiring from it.
 */
public class MonsterStrike extends Cocos2dxActivity {
    private static final String TAG = "MonsterStrike";
    public static MonsterStrike ins;
    public static Context mContext;

    public static MonsterStrike getInstance() {
        return ins;
    }

    public static Context getContext() {
        return mContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ins = this;
        mContext = this;
        LogUtil.d(TAG, "onCreate");
    }
}
