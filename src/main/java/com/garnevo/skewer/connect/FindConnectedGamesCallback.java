/*
 * Receives the ConnectedGame array, annotated non-null, that Connect unwraps from the game-list
 * response; failures arrive through the inherited onFail.
 */
package com.garnevo.skewer.connect;

import android.support.annotation.NonNull;

import com.garnevo.skewer.connect.entity.ConnectedGame;
import com.garnevo.skewer.util.XflagExceptionCallback;

public interface FindConnectedGamesCallback extends XflagExceptionCallback {

    void onSuccess(@NonNull ConnectedGame[] games);

}
