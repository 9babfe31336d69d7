/*
 * Keeps the latest battery level and scale reported by the system in one shared receiver instance.
 * start registers that instance for battery-change broadcasts, and onReceive stores the two
 * values. stop unregisters the instance and drops it, so the next start begins with a new one.
 */
package jp.co.oblato.monsterstrike;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class BatteryBroadcastReceiver extends BroadcastReceiver {

    /**
     * Both values stay -1 until the first broadcast arrives; a broadcast lacking either extra
     * stores 0 instead.
     */
    public int scale = -1;
    public int level = -1;
    public static BatteryBroadcastReceiver instance = null;

    public static void start(Context context) {
    	LogUtil.d("Battery","*********** BatteryReciever start *************");
        if (instance == null)
        {
        	instance = new BatteryBroadcastReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		// Battery-change broadcasts are sticky, so registering also delivers the current status
		// right away.
		context.registerReceiver(instance, filter);
    }

    public static void stop(Context context) {
    	LogUtil.d("Battery","*********** BatteryReciever stop *************");
    	if (instance != null)
    	{
    		context.unregisterReceiver(instance);
    		instance = null;
    	}
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    	String action = intent.getAction();

    	if (action.equals(Intent.ACTION_BATTERY_CHANGED))
    	{
	    	level = intent.getIntExtra("level", 0);
	        scale = intent.getIntExtra("scale", 0);

        	LogUtil.d("Battery","*********** BatteryReciever receive *************");
	    	LogUtil.d("Battery", "Level = " + String.valueOf(level));
	     	LogUtil.d("Battery", "scale = " + String.valueOf(scale));
    	}
    }
}
