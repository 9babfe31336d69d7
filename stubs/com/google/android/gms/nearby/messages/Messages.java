/*
 * Stand-in for Google Play services' Nearby Messages (not served). The clients in this process
 * are the devices in range: a message one client publishes is found by the listeners the other
 * clients subscribe, and lost when it is unpublished. Listeners are called on the main thread.
 */
package com.google.android.gms.nearby.messages;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Messages {
    private final Map<GoogleApiClient, Set<Message>> published = new HashMap<>();
    private final Map<MessageListener, GoogleApiClient> subscribers = new HashMap<>();

    private static PendingResult<Status> ok() {
        return new PendingResult<>(new Status(CommonStatusCodes.SUCCESS));
    }

    private void tell(GoogleApiClient from, final Message message, final boolean found) {
        for (Map.Entry<MessageListener, GoogleApiClient> s : subscribers.entrySet()) {
            if (s.getValue() != from) {
                final MessageListener listener = s.getKey();
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (found) {
                        listener.onFound(message);
                    } else {
                        listener.onLost(message);
                    }
                });
            }
        }
    }

    /**
     * The strategy argument is ignored, so a message stays found until it is unpublished, unlike
     * Nearby, where a publication ends once the Strategy's time to live runs out.
     */
    public synchronized PendingResult<Status> publish(GoogleApiClient client, Message message, Strategy strategy) {
        if (published.computeIfAbsent(client, c -> new LinkedHashSet<>()).add(message)) {
            tell(client, message, true);
        }
        return ok();
    }

    public synchronized PendingResult<Status> unpublish(GoogleApiClient client, Message message) {
        Set<Message> mine = published.get(client);
        if (mine != null && mine.remove(message)) {
            tell(client, message, false);
        }
        return ok();
    }

    public synchronized PendingResult<Status> subscribe(GoogleApiClient client, final MessageListener listener,
                                                        Strategy strategy) {
        subscribers.put(listener, client);
        List<Message> inRange = new ArrayList<>();
        for (Map.Entry<GoogleApiClient, Set<Message>> p : published.entrySet()) {
            if (p.getKey() != client) {
                inRange.addAll(p.getValue());
            }
        }
        for (final Message message : inRange) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onFound(message));
        }
        return ok();
    }

    public synchronized PendingResult<Status> unsubscribe(GoogleApiClient client, MessageListener listener) {
        subscribers.remove(listener);
        return ok();
    }
}
