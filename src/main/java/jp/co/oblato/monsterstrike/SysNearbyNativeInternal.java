package jp.co.oblato.monsterstrike;

import android.app.Activity;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.nearby.Nearby;
import com.google.android.gms.nearby.messages.Message;
import com.google.android.gms.nearby.messages.MessageListener;
import com.google.android.gms.nearby.messages.Strategy;

import java.nio.charset.Charset;
import java.util.LinkedList;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Bridges Google Play services Nearby Messages to native code. Native code calls the static entry
 * points, which publish one UTF-8 message and subscribe with this object as listener. Found and
 * lost messages go back through native methods on the GL thread. initWithAPIKey must run first: it
 * sets the activity, the single instance, the GoogleApiClient and the pending queue that the other
 * calls use. Each try method acts at once when the client is connected, or queues an action and
 * starts connecting; onConnected replays the queue in order.
 */
public class SysNearbyNativeInternal extends MessageListener
        implements
						GoogleApiClient.ConnectionCallbacks,
            GoogleApiClient.OnConnectionFailedListener {
   		
        
        static String TAG = "SysNearbyNative(Java Native)";
           
        
        /**
         * Shared by publish and subscribe: messages expire after 180 seconds and use the default
         * distance range.
         */
        private static final Strategy strategy = new Strategy.Builder()
		        .setTtlSeconds(180) // 3分
		        .setDistanceType(Strategy.DISTANCE_TYPE_DEFAULT)
		        .build();


        /**
         * Encodes with UTF-8 explicitly, so the bytes do not depend on the platform default
         * charset.
         */
        static Message toMessage(String messageString) {
            return new Message(messageString.getBytes(Charset.forName("UTF-8")));
        }
        
        
        
        
        
        
        /**
         * Only the two suspension causes defined by ConnectionCallbacks get names; any other
         * value, for example 5, becomes "CAUSE_UNKNOWN: 5".
         */
        private static String causeToString(int cause) {
            switch (cause) {
                case CAUSE_SERVICE_DISCONNECTED:
                    return "CAUSE_SERVICE_DISCONNECTED";
                case CAUSE_NETWORK_LOST:
                    return "CAUSE_NETWORK_LOST";

                default:
                    return "CAUSE_UNKNOWN: " + cause;
            }
       }




        /**
         * Decodes with the platform default charset, which is UTF-8 on Android, and trims
         * surrounding whitespace before the text reaches native code.
         */
        static String messageToString(Message message) {
            return new String(message.getContent()).trim();
        }

        /**
         * Only status code 2802 starts a resolution, using request code 1001 for the activity
         * result. The resolutionPending flag then blocks further resolutions until resetResolution
         * clears it. Other codes are only logged.
         */
        private void handleError(Status status) {
						Log.i(TAG, "processing error, status = " + status);
	            if (status.getStatusCode() == 2802) {
	                // ask the user to resolve the error, one request at a time
	                if (!resolutionPending) {
	                    try {
	                        // Set before the call so another failing callback cannot start a
	                        // second resolution meanwhile; if sending throws, the flag stays set.
	                        resolutionPending = true;
	                        status.startResolutionForResult(getActivity(), 1001);
	                    } catch (IntentSender.SendIntentException e) {
	                        e.printStackTrace();
	                    }
	                }
	            } else {
	                // other status codes are not handled
	                status.getStatusCode();
	            }
        }


        /**
         * Implemented in native code; in this class they are called only from runnables posted to
         * the GL thread.
         */
        public static native void foundBeacon(String name); 
        public static native void lostBeacon(String name); 

        public static native void gotbluetoothPermissionError(String error);        
        public static native void gotbluetoothPowerError(String error);        
        public static native void gotMicrophoneError(String error);        



        
        /**
         * Action codes stored in pendingActions and dispatched by processPendingQueue.
         */
        final static int ACTION_PUBLISH = 0;
        final static int ACTION_UNPUBLISH = 1;
        final static int ACTION_SUBSCRIBE = 2;
        final static int ACTION_UNSUBSCRIBE = 3;

            
        /**
         * Set by initWithAPIKey; it hosts resolution dialogs and runs work on the GL thread.
         */
        private static Cocos2dxActivity activity;
        private static Activity getActivity() {return activity;}

        
        private static GoogleApiClient apiClient;
        
        static class Constants {
        }
        
           
        
				/**
				 * Static FIFO of actions requested while the client was not connected;
				 * initWithAPIKey creates it, and every try method and clearPending need it to
				 * exist.
				 */
				static LinkedList<Integer> pendingActions;
        public void clearPending() {
        		pendingActions.clear();
        }
        
        /**
         * Drains the whole queue on the GL thread in the order the actions were offered; an action
         * queued twice is replayed twice.
         */
        public void processPendingQueue() {
        		activity.runOnGLThread(new Runnable() {
        				@Override
        				public void run() {
                		while (pendingActions.size() != 0) {
                        // poll removes and returns the head; a code matching no case is dropped.
                        switch (pendingActions.poll()) {
                          case ACTION_PUBLISH:
                              tryPublish();
                              break;
                          case ACTION_UNPUBLISH:
                              tryUnpublish();
                              break;
													case ACTION_SUBSCRIBE:
															trySubscribe();
	                            break;
												case ACTION_UNSUBSCRIBE:
															tryUnsubscribe();
															break;
												}
                		}
        				}
        		});
        }        
        
	      // Resolving GoogleApiClient errors
	      private static boolean resolutionPending;
	      /**
	       * Clears the one-at-a-time guard so handleError can start a new resolution.
	       */
	      public void resetResolution() {
	      		resolutionPending = false;
	      }

        
        public static SysNearbyNativeInternal getInstance() {
          return instance;
        }
        
        private static SysNearbyNativeInternal instance;
        /**
         * Only logs the value; no state changes.
         */
        static public void setNearbyPermission(boolean allowed_) {
        		LogUtil.d(TAG, " setNearbyPermission : " + allowed_);        
       	}
        
        
        /**
         * The first name is kept: publishedMessage is built only while it is null, so a later call
         * with another name publishes the first message again. Publish is requested before
         * subscribe, so when disconnected they queue in that order.
         */
        static public void startSharingWithName(String userName_) {
        		LogUtil.d(TAG, " startSharingWithName : " + userName_);
	        if (publishedMessage == null) {
            publishedMessage = toMessage(userName_);
	        }
          SysNearbyNativeInternal.getInstance().tryPublish();
          SysNearbyNativeInternal.getInstance().trySubscribe();
        }
        
        /**
         * Unpublishes before unsubscribing, the reverse of startSharingWithName.
         */
        static public void stopSharing() {
        		LogUtil.d(TAG, " stopSharing()");
        		SysNearbyNativeInternal.getInstance().tryUnpublish();
        		SysNearbyNativeInternal.getInstance().tryUnsubscribe();        		        		
        }
        
        
        
        
        final void tryPublish() {
        		Log.i(TAG, "trying to publish");
        		if (!queueUntilConnected(ACTION_PUBLISH)) {
        				Nearby.Messages.publish(apiClient, publishedMessage, strategy).setResultCallback(logResult("publish"));
        		}
        }

        // Connects if idle and queues the action while not connected, as tryUnpublish does.
        private boolean queueUntilConnected(int action) {
        		// Returning false tells the caller to act now; true means the action waits for
        		// onConnected.
        		if (apiClient.isConnected()) {
        				return false;
        		}
        		if (!apiClient.isConnecting()) {
        				apiClient.connect();
        		}
        		pendingActions.offer(action);
        		return true;
        }

        /**
         * Shared callback for publish and subscribe: logs "done: publish" or "could not publish"
         * (likewise for subscribe) and sends failures to handleError.
         */
        private ResultCallback<Status> logResult(final String action) {
        		return new ResultCallback<Status>() {
        				@Override
        				public void onResult(Status status) {
        						Log.i(TAG, (status.isSuccess() ? "done: " : "could not ") + action);
        						if (!status.isSuccess()) {
        								handleError(status);
        						}
        				}
        		};
        }
        
        
        
        /**
         * Same queue-or-act rule as queueUntilConnected, with extra log lines; it unpublishes the
         * same publishedMessage object that was published.
         */
        final void tryUnpublish() {
                Log.i(TAG, "trying to unpublish");	                

                if (!apiClient.isConnected()) {
                    if (!apiClient.isConnecting()) {
                        apiClient.connect();
                        Log.i(TAG, "unpublish abort : No connection. we will start connecting.");
                    } else {
                        Log.i(TAG, "unpublish abort : Connecting to ApiClient..");
                    }
                    pendingActions.offer(ACTION_UNPUBLISH);
                } else {
                    Nearby.Messages.unpublish(apiClient, publishedMessage)
                            .setResultCallback(new ResultCallback<Status>() {
                                @Override
                                public void onResult(Status status) {
                                    if (status.isSuccess()) {
                                        Log.i(TAG, "unpublished successfully");
                                    } else {
                                        Log.i(TAG, "could not unpublish");
                                        handleError(status);
                                    }
                                }
                            });
                }
        }
        

				
        final void trySubscribe() {
                Log.i(TAG, "trying to subscribe");	                
                if (!queueUntilConnected(ACTION_SUBSCRIBE)) {
                    // Registers this instance as the MessageListener, so onFound and onLost arrive
                    // here.
                    Nearby.Messages.subscribe(apiClient, instance, strategy).setResultCallback(logResult("subscribe"));
                }
        }


        final void tryUnsubscribe() {
                Log.i(TAG, "trying to unsubscribe");
                if (!apiClient.isConnected()) {
                    if (!apiClient.isConnecting()) {
                        apiClient.connect();
                    }
                    pendingActions.offer(ACTION_UNSUBSCRIBE);
                } else {
                    Nearby.Messages.unsubscribe(apiClient, instance)
                            .setResultCallback(new ResultCallback<Status>() {
                                @Override
                                public void onResult(Status status) {
                                    if (status.isSuccess()) {
                                        Log.i(TAG, "unsubscribed successfully");
                                    } else {
                                        Log.i(TAG, "could not unsubscribe");
                                        handleError(status);
                                    }
                                }
                            });
                }
        }
        

		    /**
		     * Set by the first startSharingWithName call and kept for unpublish; nothing here
		     * resets it.
		     */
		    static private Message publishedMessage;

        
        
        
        /**
         * Order matters here: the activity is set before getActivity supplies the client's
         * context, and instance exists before it is registered for the connection callbacks.
         * connect is asynchronous, and onConnected later drains whatever was queued.
         */
        static public void initWithAPIKey(String apiKey_) {
            activity = MonsterStrike.getInstance();	        
            instance = new SysNearbyNativeInternal();

		        apiClient = new GoogleApiClient.Builder(getActivity().getApplicationContext())
				            .addApi(Nearby.MESSAGES_API)
				            .addConnectionCallbacks(instance)
				            .addOnConnectionFailedListener(instance)
				            .build();		        

		        apiClient.connect();

            pendingActions = new LinkedList<Integer>();	        
        }
        
	      /**
	       * Cleans up only when connected and the activity is not just being recreated for a
	       * configuration change. In that case it requests unsubscribe and unpublish and then
	       * disconnects. instance is cleared in every case, so getInstance returns null
	       * afterwards.
	       */
	      public static void destroy() {
	          if (apiClient.isConnected() && !getActivity().isChangingConfigurations()) {
	          		SysNearbyNativeInternal.getInstance().tryUnsubscribe();
	              SysNearbyNativeInternal.getInstance().tryUnpublish();
	              apiClient.disconnect();
	          }
	          
	          instance = null;
	      }        
       
       @Override
       public void onFound(final Message message_) {
				    LogUtil.d(TAG, "foundBeacon! : " + message_);	           

            // The native call runs on the GL thread rather than on the thread that delivers the
            // Nearby callback.
            activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                		foundBeacon(messageToString(message_));
                }
            });
				}       

       
        
        @Override
        public void onLost(final Message message_) {
            LogUtil.d(TAG, "lostBeacon! : " + message_);	           

            activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                		lostBeacon(messageToString(message_));                
                }
            });
				}        
          
								        
        
	        
        @Override
        public void onConnected(Bundle connectionHint) {
            Log.i(TAG, "GoogleApiClient connected");            
            
            // Queued actions are replayed only here, so after a suspension or a failure the queue
            // waits for the next successful connect.
            processPendingQueue();
        }

        @Override
        public void onConnectionSuspended(int cause) {
            Log.i(TAG, "GoogleApiClient connection suspended: " + causeToString(cause));
        }

        @Override
        public void onConnectionFailed(ConnectionResult result) {
            // Only logs; there is no retry here, and queued actions stay until a later connect
            // succeeds.
            Log.i(TAG, "connection to GoogleApiClient failed");	         
        }
}
