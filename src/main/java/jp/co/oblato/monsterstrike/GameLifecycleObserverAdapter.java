/*
 * Abstract base for lifecycle observers that leaves update to subclasses.
 */
package jp.co.oblato.monsterstrike;

public abstract class GameLifecycleObserverAdapter implements GameLifecycleObserver {
}
