package jp.co.oblato.monsterstrike;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Reports whether the device looks rooted by combining two probes. One looks up five superuser
 * package names in the PackageManager, and the other tries to launch the su command.
 * checkRootStatus is the only public entry; either probe returning true makes it return true, and
 * any exception inside a probe counts as not rooted.
 */
public class RootChecker {

	//rootチェック
	private static boolean checkSuBinary(){
		try{
			// Spawning su succeeds only if such a binary is found on the executable path; the
			// process is destroyed at once and its result is never read.
			Process su = Runtime.getRuntime().exec("su");
			su.destroy();
			LogUtil.d("debug","checkSu true");
			return true;
		}catch (Exception e){
			LogUtil.d("debug","checkSu false");
			return false;
	    }
	}
	
	//rootチェック
	private static boolean checkSuperuserApps(Context context){
		return (
			checkPackage(context,"com.noshufou.android.su") ||
			checkPackage(context,"eu.chainfire.supersu") ||
			checkPackage(context,"com.qine.su") ||
			checkPackage(context,"com.koushikdutta.superuser") ||
			checkPackage(context,"com.noshufou.android.su.elite")
		);
	}
	
	private static boolean checkPackage(Context context,String PackageName){
		try{
			// getApplicationInfo throws NameNotFoundException when the package is not installed,
			// which the catch turns into false.
			context.getPackageManager().getApplicationInfo(PackageName, PackageManager.GET_META_DATA);
			LogUtil.d("debug","checkSuperuser " + PackageName + " true");
			return true;
		}catch (Exception e){
			LogUtil.d("debug","checkSuperuser " + PackageName + " false ");
			return false;
	    }
	}
	

	public static boolean checkRootStatus(Context context){
		//rootチェック
		boolean root = false;
		// Short-circuit order: the package scan runs first, and su is launched only when no
		// package matched.
		if (checkSuperuserApps(context) || checkSuBinary()) {
			root = true;
		}else{
			root = false;
		}
		
		LogUtil.d("debug",root ? "Root化状態確認！" : "Rootk化していません！");
		return root;
	}
}
