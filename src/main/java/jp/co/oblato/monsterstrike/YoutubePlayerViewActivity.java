/*
 * Plays a YouTube video in a dedicated activity, coordinated through static fields. playYoutube
 * opens the fallback URL in a browser when the YouTube API service is unavailable; otherwise it
 * cues the video on the running activity's player, or starts the activity and leaves the ID, title
 * and fallback URL in the static fields. onCreate sizes the close button and title from the
 * screen, starts player initialization and publishes itself as instance. The initialization
 * callbacks then cue the pending video or fall back to the browser. A non-empty pendingVideoId
 * marks a launch in progress and is cleared by both callbacks and by onDestroy.
 */
package jp.co.oblato.monsterstrike;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayer.Provider;
import com.google.android.youtube.player.YouTubePlayerView;

import jp.co.oblato.monsterstrikeCN.R;

public class YoutubePlayerViewActivity extends YouTubeFailureRecoveryActivity {
    /**
     * Set at the end of onCreate and cleared by onDestroy, the close button and a failed
     * initialization. playYoutube uses it to choose between reusing this activity and launching a
     * new one.
     */
    public static YoutubePlayerViewActivity instance = null;

    /**
     * Non-empty from the moment playYoutube launches the activity until the player initializes,
     * fails or the activity is destroyed. While it is set, further playYoutube calls are ignored.
     */
    public static String pendingVideoId = "";       // 再生予定のVideo ID
    public static String pendingTitle = "";         // 再生予定のタイトル
    public static String fallbackUrl = "";          // 再生に失敗した場合に開くブラウザのURL

    // 成功時のYouTubePlayer
    private YouTubePlayer Player = null;

    // 動画再生を行う
    public static void playYoutube(final String videoId, final String fallback, final String title) {
        // Uses the main activity's shared context.
        playYoutube(MonsterStrike.mContext, videoId, fallback, title);
    }
    public static void playYoutube(final Context context, final String videoId, final String fallback, final String title) {
        // 再生可能か確認
        if( !YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(context).equals(YouTubeInitializationResult.SUCCESS) ){
            // 再生が不可能であれば、ブラウザを開く
            MonsterStrike.execWebBrowser(fallback);
            // The availability check runs before the ID check, so an unavailable service opens the
            // fallback even for an empty ID.
            return;
        }

        // 空であれば終了
        if( videoId == null || videoId.isEmpty() ) return;

        // 再生準備中であれば終了
        if( YoutubePlayerViewActivity.pendingVideoId != null && !YoutubePlayerViewActivity.pendingVideoId.isEmpty() ) return;

        // If the activity exists but its player has not finished initializing, the new video ID is
        // dropped.
        if( YoutubePlayerViewActivity.instance != null ) {
            // 既にアクティビティが生成されていれば、YouTube APIのみ呼び出す
            if( YoutubePlayerViewActivity.instance.Player != null )
                YoutubePlayerViewActivity.instance.Player.cueVideo( videoId );
        } else {
            // アクティビティを起動して、YouTubeを再生する。
            context.startActivity( new Intent(context, YoutubePlayerViewActivity.class) );
            // The launched activity reads these in onCreate and onInitializationSuccess, so they
            // must be set before it is created. The non-empty ID also blocks further launches.
            YoutubePlayerViewActivity.pendingVideoId = videoId;
            YoutubePlayerViewActivity.pendingTitle   = title;
            YoutubePlayerViewActivity.fallbackUrl    = fallback;
        }
    }

    // プレイヤーで利用する情報を渡す
    @Override
    protected Provider getProvider() {
        return (YouTubePlayerView) findViewById(R.id.youtube_view);
    }

    // 生成時に呼ばれるメソッド
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.d("YOUTUBE_ANDROID_API", "========== YoutubePlayerView create.");

        // requestWindowFeature below must still come before setContentView, or the window throws.
        super.onCreate(savedInstanceState);

        // タイトル欄を削除
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // レイアウト設定
        setContentView(R.layout.youtube_player);

        // プレイヤーを初期化する。
        YouTubePlayerView youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        // Results arrive through onInitializationSuccess or onInitializationFailure of this
        // activity.
        if( youTubeView != null )
            youTubeView.initialize(getApiKey(), this);

        WindowManager w = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        Display d = w.getDefaultDisplay();
        // These are the raw display size in pixels; the next step caps height at 16/9 of width.
        float width = d.getWidth();
        float height = d.getHeight();

        // ムービーに画面レイアウトを合わせる
        height = Math.min(height, width * 16 / 9);

        // Sizes come from the capped height. On a 1080x2400 portrait screen the cap gives 1920, so
        // text is 57.6 px and the close button is 153 px high and 288 px wide.
        float textSize = (float)(height * 0.03);

        // 閉じるボタンを追加
        Button stopButton = (Button) findViewById(R.id.CloseButton2);
        if( stopButton != null) {
            stopButton.setHeight((int) (height * 0.08));
            stopButton.setWidth((int) (height * 0.15));
            stopButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            stopButton.setOnClickListener(new View.OnClickListener() {
                // Clearing instance lets the next playYoutube call launch a fresh activity;
                // onDestroy clears it again.
                @Override
                public void onClick(View v) {
                    // 終了
                    YoutubePlayerViewActivity.instance.finish();
                    YoutubePlayerViewActivity.instance = null;
                }
            });
        }

        // タイトルを表示
        TextView title = (TextView)findViewById(R.id.TitleText2);
        if( title != null ){
            title.setText(pendingTitle);
            title.setTextColor(Color.argb(255, 0, 0, 0));
            float size = textSize;
            // A long title shrinks to fit 55% of the width. With width 1080 and a 20-character
            // title the size is 29.7 px instead of 57.6, and an empty title keeps the base size.
            if( pendingTitle.length() > 0 ){
                size = Math.min(width * 0.55f / pendingTitle.length(), size);
            }
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            int padding = (int)(height * 0.015);
            title.setPadding(0, padding, (int)(width * 0.15), 0);
        }

        // Published last, so playYoutube only finds an activity whose views are already set up.
        instance = this;
    }

    // リソース解放などを行う。
    @Override
    protected void onDestroy() {
        LogUtil.d("YOUTUBE_ANDROID_API", "========== YoutubePlayerView destroy.");

        if( Player != null )
            Player.release();

        // インスタンス情報などを初期化する。
        pendingVideoId = "";
        // Clearing both statics lets the next playYoutube call start a new activity, even if
        // initialization never reported back.
        instance = null;

        super.onDestroy();
    }

    // YoutubePlayer生成失敗時に呼ばれるメソッド
    @Override
    public void onInitializationFailure(Provider provider, YouTubeInitializationResult error) {
        LogUtil.d("YOUTUBE_ANDROID_API", "========== YoutubePlayerInitialize fail. Reason is YouTubeInitializationResult." + error);
        super.onInitializationFailure(provider, error);

        // 準備中のVideoIDを初期化
        pendingVideoId = "";

        // The browser opens only when a fallback URL was stored. The activity then finishes itself
        // through instance.
        if( !error.equals(YouTubeInitializationResult.SUCCESS) ){
            // 再生に失敗した場合は、ブラウザを開く
            if( fallbackUrl != null && !fallbackUrl.isEmpty() ) MonsterStrike.execWebBrowser(fallbackUrl);

            instance.finish();
            instance = null;
        }
    }
    // YoutubePlayer生成成功時に呼ばれるメソッド
    @Override
    public void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored) {
        LogUtil.d("YOUTUBE_ANDROID_API", "========== YoutubePlayerInitialize success.");

        this.Player = player;
        // In landscape the player always goes fullscreen, and it controls screen orientation when
        // entering fullscreen.
        this.Player.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE|YouTubePlayer.FULLSCREEN_FLAG_CONTROL_ORIENTATION);
        // A restored player already had its video, so only a fresh start cues pendingVideoId
        // below. cueVideo loads the video without starting playback.
        this.Player.setShowFullscreenButton(true);

        // 復帰ではない場合は、動画を読み込む。
        if (!wasRestored && ( pendingVideoId != null && !pendingVideoId.isEmpty() ) ) {
            // 指定されたビデオIDを読み込む。（再生しない）
            this.Player.cueVideo( pendingVideoId );
        }

        // 準備中のVideoIDを初期化
        pendingVideoId = "";
    }

    /**
     * Recomputes the video's top margin on each focus change, when view sizes are known. Height is
     * capped as in onCreate; the margin is one tenth of it minus the frame's height, floored at 0.
     * With height 1920 and a 150 px frame the margin is 42; a 250 px frame gives 0.
     */
    @Override
    public void onWindowFocusChanged (boolean hasFocus) {
        // 画面のセットアップなどを行う。
        YouTubePlayerView youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        FrameLayout frame = (FrameLayout) findViewById(R.id.frameLayout1);

        if( youTubeView != null && frame != null ){
            WindowManager w = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
            Display d = w.getDefaultDisplay();

            int height = (int)Math.min(d.getHeight(), d.getWidth() * 16.0f / 9.0f);

            // アプリの動画領域からボタン分のサイズを差し引く
            int offsetHeight = height / 10 - frame.getHeight();

            // Requires the player view's layout params to be margin params; any other type throws
            // ClassCastException.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) youTubeView.getLayoutParams();

            // 最低値は0に設定する。
            params.setMargins(0,Math.max(offsetHeight,0),0,0);

            // LayoutParamを更新する。
            youTubeView.setLayoutParams(params);
        }

        super.onWindowFocusChanged (hasFocus);
    }
}
