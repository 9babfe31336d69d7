/*
 * Play Games bridge whose static entry points show achievements, unlock them, and upload, download
 * or delete the saved-game snapshot; each asynchronous path reports back through one of the native
 * finishedWith callbacks. The constructor stores the context and client that all later calls use,
 * so it has to run first. Uploads run in MSGooglePlayUtils$4, downloads finish in
 * MSGooglePlayUtils$5, and deletion loops through MSGooglePlayUtils$6 and its inner task; saving
 * and loading take the snapshot name from native makeSnapshotName.
 */
package jp.co.oblato.monsterstrike.googleplay;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.Snapshots;

import java.util.LinkedHashMap;

import jp.co.oblato.monsterstrike.LogUtil;
import jp.co.oblato.monsterstrike.MonsterStrike;

public class MSGooglePlayUtils {

	/**
	 * Has to be the hosting activity, since showAchievements, the runnables and onActivityResult
	 * all cast it to the activity class.
	 */
	static Context context;				// とりあえず一つだけ
	static GoogleApiClient apiClient;	// Google Play services connection

	public static boolean sdkEnabled = false;

	// 保存失敗時に finishedWithUpload へ渡す情報
	public static int uploadErrorType = 0;
	/**
	 * Together with uploadErrorType these are set by MSGooglePlayUtils$4 on its background thread
	 * and read in its onPostExecute; error type 1 means the open failed and 2 the commit failed.
	 */
	public static int uploadStatusCode = 0;
	public static String uploadConflictId = "";

	/**
	 * Construction only sets the shared statics, so a second instance replaces the context and
	 * client for every caller.
	 */
	public MSGooglePlayUtils(Context context, GoogleApiClient apiClient){
		MSGooglePlayUtils.context = context;
		MSGooglePlayUtils.apiClient = apiClient;
	}

	/**
	 * Implemented in native code; the finishedWith methods carry the results of the asynchronous
	 * tasks back to it.
	 */
	public static native void googlePlayGameConnector();
	public static native void finishedWithDownload(boolean success , byte[] result, int errorType, int resultStatusCode, String conflictId);
	public static native void finishedWithUpload(boolean success , int errorType, int resultStatusCode, String conflictId);
	public static native void finishedWithAuth(boolean success , String result);
	public static native void finishedWithDelete(int result);

	public static native boolean isUseingSavedGames();

//------------------------------------------------------

	// 各種実績
	public void showAchievements() {
		((MonsterStrike)context).runOnUiThread(new MSGooglePlayUtils$3(this));
	}

	//-----------------------------------------------------------

	// アチーブメントアンロック 呼び出し
	public void unlockAchievement(String id) {
		// Only an exception thrown by the call itself is caught; no result of the unlock is
		// returned.
		try {
			Games.Achievements.unlock(apiClient, id);
		} catch (Exception e) {
			LogUtil.d("debug","goto showAchievements error");
		}
	}

	//-----------------------------------------------------------

	static SnapshotMetadata snapshotMetadata;
	static LinkedHashMap<String, Boolean> pendingSnapshots = new LinkedHashMap<>();

	static int retryCount=0;

	// オープン処理結果チェック
	static Snapshot resolveOpenResult(Snapshots.OpenSnapshotResult result , int recoveryCount) {
		// Returns the snapshot to write, or null on failure. On a conflict the newer version by
		// last-modified time is chosen, the conflict is resolved with a blocking call, and the new
		// open result is checked again.
		int status = result.getStatus().getStatusCode();
		LogUtil.d("SavedGames", "Save Result status: " + status);



		// 成功
		if (status == GamesStatusCodes.STATUS_OK) {
			return result.getSnapshot();

			// データとして問題あり
		} else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE) {
			// Contents-unavailable still returns the snapshot, so the upload writes over it as it
			// would on success.
			return result.getSnapshot();

			// データの衝突
		} else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT) {
			// オープンスナップショットから取得
			Snapshot snapshot = result.getSnapshot();
			final Snapshot conflictingSnapshot = result.getConflictingSnapshot();

			// 新しい方を選択
			if (snapshot.getMetadata().getLastModifiedTimestamp()
					< conflictingSnapshot.getMetadata().getLastModifiedTimestamp()) {
				// On equal timestamps the snapshot from the open result is kept.
				snapshot = conflictingSnapshot;
			}

			// 衝突処理
			Snapshots.OpenSnapshotResult resolveResult = Games.Snapshots.resolveConflict(
					apiClient, result.getConflictId(), snapshot).await();
			// recoveryCount caps the chain: calls with counts 0 and 1 recurse, and at count 2 a
			// third resolution is made and null is returned.
			if (recoveryCount + 1 < 3) {
				return resolveOpenResult(resolveResult, recoveryCount + 1);
			} else {
				Log.e("SavedGames", "Could not resolve snapshot conflicts");
			}
		}

		// 失敗
		return null;
	}

	// 保存処理
	static void saveSnapshot(byte[] data) {

		// Saving and loading both take the name from native code, so they use the same snapshot
		// whenever it returns the same name.
		String snapshotName = makeSnapshotName();

		new MSGooglePlayUtils$4(snapshotName, data).execute(new Void[0]);
	}

	// スナップショット取得・削除
	static void listAndDeleteSnapshot() {
		new MSGooglePlayUtils$6().execute(new Void[0]);
	}

	// ダウンロード処理 (結果は MSGooglePlayUtils$5 で受け取る)
	static boolean loadSnapshot(String snapshotName){

		// スナップショット読み込み処理開始
		PendingResult<Snapshots.OpenSnapshotResult> pendingResult = Games.Snapshots.open(apiClient, snapshotName, false);

		// 処理結果コールバックに渡した
		LogUtil.d("SavedGames", "Loading Saved Game");

		// Returns true at once; the outcome arrives later in MSGooglePlayUtils$5. The false passed
		// to open means a missing snapshot is not created, so that download ends with error type
		// 4.
		pendingResult.setResultCallback(new MSGooglePlayUtils$5());
		return true;
	}

	// ダウンロード処理
	public static void getUserDataFromGoogleCloud(){
		loadSnapshot(makeSnapshotName());
	}


	// 保存処理

	public static void saveUserDataToGoogleCloud(byte[] userdata){

		LogUtil.d("debug","goto saveUserDataToGoogleCloud");
		saveSnapshot(userdata);
	}

//----------------------------------------

	public static void deleteUserDataFromGoogleCloudSG(){
		listAndDeleteSnapshot();
	}

	public static void onActivityResult(int requestCode, int responseCode,
										Intent intent) {

		// Only 5001, the code both the leaderboard and achievements screens use, is handled; a
		// RESULT_RECONNECT_REQUIRED response signs out through the game helper when one exists.
		switch (requestCode) {

			case 5001:
				if (responseCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED) {
					// sign out.
					GameHelper gameHelper = ((MonsterStrike)context).getGameHelper();
					if(gameHelper != null){
						gameHelper.signOut();
					}
				}
				break;
			default:
				LogUtil.d("debug","onActivityResult: request code not meant for us. Ignoring.");
				break;
		}

	}

	public static native String makeSnapshotName();
}
