package jp.co.oblato.monsterstrike;

import java.util.Observer;

/*
 Observes changes to GameLifecycleObservable(GLO).

 Use this to be notified of GLO's state changes. java.util.Observer only provides
 update(Observable, Object), so it's up to you to perform the type conversion
 of the passed lifecycle value for your use.
 */
public interface GameLifecycleObserver extends Observer {
    // Observer#update(Observable, Object)
}
