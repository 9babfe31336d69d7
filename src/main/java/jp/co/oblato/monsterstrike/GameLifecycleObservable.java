package jp.co.oblato.monsterstrike;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Observable;

/*
 Wraps the lifecycle of the game into a singleton Observable.

 Every call to notifyObservers() marks the observable as changed first,
 so each lifecycle event reaches all registered observers.
 */
public class GameLifecycleObservable extends Observable {
    /**
     * The single shared instance; the private constructor keeps it the only one.
     */
    private final static GameLifecycleObservable instance = new GameLifecycleObservable();

    public static GameLifecycleObservable getInstance() {
        return instance;
    }

    private GameLifecycleObservable() {}

    public enum Lifecycle {
        OnCreate,
        OnStart,
        OnResume,
        OnPause,
        OnStop,
        OnDestroy
    }

    @Override
    public void notifyObservers(Object data) {
        // Without setChanged(), Observable ignores notifyObservers, so every lifecycle event would
        // be dropped.
        setChanged();
        super.notifyObservers(data);
    }


    private WeakReference<Activity> activity;

    public final void setActivity(Activity activity) {
        // Held weakly so this singleton does not keep a finished Activity from being collected.
        this.activity = new WeakReference<Activity>(activity);
    }

}
