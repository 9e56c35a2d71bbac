// Stand-in for Forge's ParallelDispatchEvent (not the game): a mod-loading event whose queued work runs at once.
package net.minecraftforge.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;

public class ParallelDispatchEvent extends Event {
    public ParallelDispatchEvent() {
    }

    /** The game runs the work on the main thread after the parallel setup; here it runs now. */
    public CompletableFuture<Void> enqueueWork(Runnable work) {
        work.run();
        return CompletableFuture.completedFuture(null);
    }
}
