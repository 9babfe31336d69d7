/*
 * Registers a receiver at runtime for an action whose name is read by reflection from a LobiRec
 * class, and passes that action's boolean extra to a native method. start loads the class and
 * registers one shared receiver, and stop unregisters it; both work on static state shared by all
 * instances. When the class cannot be loaded, start returns without registering anything.
 */
package jp.co.oblato.monsterstrike;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 録画動画の投稿のタイミングを検知するレシーバ。
 */
public class RecBroadcastReceiver extends BroadcastReceiver {
    /** LobiRecクラスのクラスオブジェクト エラー発生時はnull */
    private static Class<?> lobiRecClass;

    /**
     * Created once by start and set back to null by stop, so a later start makes a new instance.
     */
    private static BroadcastReceiver receiver = null;

    /** LobiRecクラスをロードする。 ただし失敗した場合はnull */
    private static Class<?> loadLobiRecClass() {
        try {
            return Class.forName("com.kayac.lobi.libnakamap.rec.LobiRec");
        } catch (final ClassNotFoundException e) {
            return null;
        }
    }

    /** LobiRecから定数の文字列を取得する。 */
    private static String getStringConstant(final String name) {
        // Gives null when the class is not loaded or the field is missing or unreadable; every
        // caller checks for null.
        if (lobiRecClass == null) {
            return null;
        }

        try {
            final Field field = lobiRecClass.getDeclaredField(name);
            // Passing null as the target reads a static field.
            return (String)field.get(null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** 動画の投稿が選択された */
    private native void onFinishPostVideoActivity(final boolean tryPost);

    /** 開始 */
    public static void start(final Context context) {
        lobiRecClass = loadLobiRecClass();
        if (lobiRecClass == null) {
            return;
        }

        // フィルタを作成
        final ArrayList<String> filterList = new ArrayList<String>();
        final String actionFinishPostVideo = getStringConstant("ACTION_FINISH_POST_VIDEO_ACTIVITY");
        filterList.add(actionFinishPostVideo);
        final IntentFilter intentFilter = new IntentFilter();
        for(String action : filterList) {
            // A null constant leaves the filter with no actions, but the receiver is still
            // registered.
            if (action != null) {
                intentFilter.addAction(action);
            }
        }
        // レシーバのインスタンスを生成
        if (receiver == null) {
            receiver = new RecBroadcastReceiver();
        }
        context.registerReceiver(receiver, intentFilter);
    }

    /** 停止 */
    public static void stop(final Context context) {
        // Non-null only after start has registered, so calling stop without a prior start does
        // nothing.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
    
    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (intent == null) {
            return;
        }
        
        final String action = intent.getAction();

        // Both constants are read again for each broadcast, and both must be non-null before the
        // action is compared.
        final String actionFinishPostVideoActivity = getStringConstant("ACTION_FINISH_POST_VIDEO_ACTIVITY");
        final String extraTryPost = getStringConstant("EXTRA_FINISH_POST_VIDEO_ACTIVITY_TRY_POST");

        if (actionFinishPostVideoActivity != null && extraTryPost != null) {
            // VideoActivityが終了
            if (actionFinishPostVideoActivity.equals(action)) {
                // A missing extra counts as false.
                onFinishPostVideoActivity(intent.getBooleanExtra(extraTryPost, false));
            }
        }
    }
}
