// Stand-in for LiteBans' API events: listeners registered here hear of each new punishment the LiteBans stand-in
// (litebans.standin.LiteBansPlugin) records.
package litebans.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Events {
    private static final Events INSTANCE = new Events();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    private Events() {}

    public static Events get() { return INSTANCE; }

    public void register(Listener listener) { listeners.add(listener); }

    public void unregister(Listener listener) { listeners.remove(listener); }

    /** Tells every listener of a new entry. */
    public void entryAdded(Entry entry) {
        for (Listener l : listeners) l.entryAdded(entry);
    }

    public abstract static class Listener {
        public void entryAdded(Entry entry) {}
    }
}
