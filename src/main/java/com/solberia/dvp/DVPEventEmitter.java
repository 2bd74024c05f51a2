/*
 * Broadcasts portal events, each carrying a URI string, to the observers registered through one
 * lazily created process-wide instance. Classes in this package register and unregister observers,
 * and notifyObservers calls the registered observers in registration order on the calling thread.
 */
package com.solberia.dvp;

import java.util.LinkedList;
import java.util.List;

public class DVPEventEmitter {
    private static DVPEventEmitter instance = null;
    private List<DVPEventObserver> observers;

    /**
     * Double-checked creation: the lock is taken only while no instance exists yet.
     */
    public static DVPEventEmitter getInstance() {
        if (instance == null) {
            synchronized (DVPEventEmitter.class) {
                if (instance == null) {
                    instance = new DVPEventEmitter();
                }
            }
        }
        return instance;
    }

    private DVPEventEmitter() {
        observers = new LinkedList<>();
    }

    void registerObserver(DVPEventObserver observer) {
        observers.add(observer);
    }

    void unregisterObserver(DVPEventObserver observer) {
        observers.remove(observer);
    }

    protected void notifyObservers(DVPEvent event) {
        // Observers run synchronously, so an exception thrown by one stops delivery to those after
        // it.
        for (DVPEventObserver observer : observers) {
            observer.onPortalEvent(event);
        }
    }

    static class DVPEvent {
        final String uri;
        DVPEvent(String uri) {
            this.uri = uri;
        }
    }

    public interface DVPEventObserver {
        void onPortalEvent(DVPEvent event);
    }
}
