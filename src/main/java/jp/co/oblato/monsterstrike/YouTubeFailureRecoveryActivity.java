package jp.co.oblato.monsterstrike;

import android.content.Intent;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayer.Provider;

import jp.co.oblato.monsterstrikeCN.R;

/**
 * Base for YouTube player activities that initializes the player again when a result returns. When
 * onActivityResult receives request code 1, it takes the provider from the subclass's getProvider.
 * It then initializes that provider with the API key from string resources, using this activity as
 * listener. Initialization failures are ignored here.
 */
public abstract class YouTubeFailureRecoveryActivity extends YouTubeBaseActivity
implements YouTubePlayer.OnInitializedListener{
	
	protected String getApiKey(){
		return getString(R.string.youtube_player_api_key);
	}
	
	@Override
	public void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason){
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		if(requestCode == 1){
			Provider provider = getProvider();
			provider.initialize(getApiKey(), this);
		}
	}
	
	protected abstract Provider getProvider();
}
