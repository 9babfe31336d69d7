package jp.co.oblato.monsterstrike;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.VideoView;

import jp.co.oblato.monsterstrikeCN.R;

/**
 * Shows a splash layout and then hands off to the main activity. onCreate sizes the window and
 * sets the layout, and onStart picks the hand-off path. useVideo is private and never set, so it
 * keeps its default false. ready comes from isReady, which returns true, so onStart posts a
 * one-second delayed switch with a fade-out. Any exception while starting falls back to
 * launchMain.
 */
public class SplashActivity extends Activity {
   private static SplashActivity instance;
   private static boolean useVideo;
   private static boolean videoStarted;
   /**
    * Result of the last isReady call; it is static, so it outlives a single splash instance, and
    * onStart reads it to decide whether to schedule the hand-off.
    */
   static boolean ready = true;
   
    public static class ResizedVideoView extends VideoView {

         protected ResizedVideoView() {
            super(null);
         }
     };

   
     /**
      * Builds a one-button dialog from the memory strings. Pressing the button waits one second
      * and re-checks isReady. If the check passes, it opens the main activity after one more
      * second; otherwise it calls itself to show the dialog again, so the loop repeats until
      * isReady returns true.
      */
     protected void showMemoryDialog() {
           String title = getText(R.string.SplashStartMemoryMin_title).toString(); 
           String message = getText(R.string.SplashStartMemoryMin_body).toString(); 
           String button = getText(R.string.SplashStartMemoryMin_button).toString(); 
           
           AlertDialog.Builder dialog = new AlertDialog.Builder(SplashActivity.this);
           dialog.setTitle(title);
           dialog.setMessage(message);
           dialog.setPositiveButton(button, new DialogInterface.OnClickListener() {
                 @Override
                 public void onClick(DialogInterface dialog, int which) {
                       final Handler handler;
                       handler = new Handler();
                       handler.postDelayed(new Runnable(){
                            public void run() {
                                   // Updates the shared flag so onStart sees the newer answer as
                                   // well.
                                   ready = isReady();
                                   if(ready){
                                           // 1秒後に実行したい処理
                                          new Handler().postDelayed(new Runnable(){
                                                 public void run() {
                                                      Intent intent = new Intent(SplashActivity.this, MonsterStrike.class);
                                                      startActivity(intent);
                                                      SplashActivity.this.finish();
                                                 }
                                           }, 1000);
                                           
                                   }else{
                                           showMemoryDialog();
                                                        
                                   }
                            }
                       }, 1000);
                 }

           });

           // Once the activity is finishing its window is going away, so the dialog is not shown
           // and the builder is discarded.
           if(isFinishing()) return;
           dialog.create().show();
    
   }
   
   
   
    /**
     * Returns true, so ready is true after onCreate and the memory dialog is not shown from there.
     */
    boolean isReady(){
           return true;
    }
   
   
   
   
   
   /**
    * Without useVideo it jumps straight to launchMain. Otherwise the completion listener, the
    * error listener and the catch block all call launchMain, so each outcome ends in the main
    * activity.
    */
   public void playVideo() {
   
           try {   //動画使う場合は、一生懸命再生させてみるのだ。
                if(useVideo==false) {
                        launchMain();
                        return;
                }

                final VideoView videoView;

                videoView = null;


                videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.title_mv));
                videoView.setTag("VideoViewTitleMV");
                videoView.setId(99999);

                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {  //正常に終わったらMain画面起動
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                                launchMain();
                        }
                });

                videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {  //エラーでもMain画面起動
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                                launchMain();
                                // Returning true tells MediaPlayer the error was handled, so the
                                // completion listener is not called as well and launchMain runs
                                // once for the error.
                                return true;
                        }
                });

                videoView.start();
             
           } catch(Exception e) {   //エラーでもMain画面起動
                launchMain();
                return;
           }
   }

    /**
     * Reuses the incoming intent retargeted to the main activity, so its extras and data are
     * passed along. The 0,0 transition removes the animation, and finish drops the splash from the
     * back stack.
     */
    public void launchMain() {
           final Intent intent = getIntent();
           intent.setClass(this,MonsterStrike.class);
           startActivity(intent);
           overridePendingTransition(0,0);
           finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Checked before the layout is set, so the dialog can appear over the splash.
        ready = isReady();
        
        if(!ready){
                showMemoryDialog();
        }
        
        
        
        
        
        final WindowManager ctlWm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        @SuppressWarnings("deprecation")
        final Display ctlDpy = ctlWm.getDefaultDisplay();

        final DisplayMetrics metrics = getResources().getDisplayMetrics();

        final int ddpi = metrics.densityDpi;
        final float dpi = metrics.density;

        // requestWindowFeature has to come before setContentView below, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Aspect test on the raw display size. In portrait, 1920 by 1080 gives about 1.78 and 1280
        // by 800 gives 1.6, both above 1.5, so the status bar stays. 960 by 640 gives exactly 1.5,
        // which is not greater, so it goes fullscreen. In landscape the ratio is below 1, which
        // also goes fullscreen.
        if((float)ctlDpy.getHeight()/(float)ctlDpy.getWidth()>1.5) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
          getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        
        
        
        
        
                setContentView(R.layout.splash);
                this.instance = this;
        
   }

    @Override
    protected void onStart() {
       super.onStart();
       
      try {
        if(useVideo) {
                // When MonsterStrike.mContext is already set, the video is skipped and launchMain
                // runs at once.
                if(MonsterStrike.mContext != null) {
                        launchMain();
                        return;
                }
                playVideo();
        }
       else{
    	   // When ready is false nothing is scheduled here; the memory dialog's own callback does
    	   // the hand-off instead.
    	   if(ready){
				new Handler().postDelayed(new Runnable(){
					public void run() {
						startActivity(new Intent(SplashActivity.this, MonsterStrike.class));
				       	// No enter animation; the splash leaves with splash_fade_out.
				       	overridePendingTransition(0, R.anim.splash_fade_out);
				        finish();
					}
				}, 1000L);
			
        	}
   }
  	} catch(Exception e) {   //エラーでもMain画面起動
    	launchMain();
        return;
   }
}
   
}
