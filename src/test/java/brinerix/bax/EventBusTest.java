/*
 * Tests EventBus dispatch with handlers declared on the test class itself, registered as a whole
 * instance. The first test covers priority order and cancellation. The second covers filters that
 * depend on the sidebar and tab list, which are read on a tick. The third shows that a handler
 * throwing inside a @BaxModule class is logged to System.err under the module name while later
 * handlers still run.
 */
package brinerix.bax;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import brinerix.bax.data.Island;
import brinerix.bax.event.CancellableBaxEvent;
import brinerix.bax.event.EventBus;
import brinerix.bax.event.EventPriority;
import brinerix.bax.event.HandleEvent;
import brinerix.bax.module.BaxModule;

class EventBusTest {

    /**
     * Each test posts its own event type, so only the handlers written for that test take part.
     */
    static class Ordered extends CancellableBaxEvent {}

    static class Placed extends CancellableBaxEvent {}

    static class Failing extends CancellableBaxEvent {}

    final List<String> calls = new ArrayList<>();

    @HandleEvent(priority = EventPriority.LOWEST, receiveCancelled = true)
    void last(Ordered e) { calls.add("last"); }

    @HandleEvent
    void skipped(Ordered e) { calls.add("skipped"); }

    @HandleEvent(priority = EventPriority.HIGH)
    void canceller(Ordered e) { calls.add("canceller"); e.setCancelled(true); }

    @HandleEvent(priority = EventPriority.HIGHEST)
    void first(Ordered e) { calls.add("first"); }

    @HandleEvent(onlyOnSkyblock = true)
    void skyblock(Placed e) { calls.add("skyblock"); }

    @HandleEvent(onlyOnIsland = Island.HUB)
    void hub(Placed e) { calls.add("hub"); }

    @HandleEvent(onlyOnIsland = {Island.GARDEN, Island.DWARVEN_MINES})
    void mines(Placed e) { calls.add("mines"); }

    @HandleEvent(onlyInLocation = "Village")
    void village(Placed e) { calls.add("village"); }

    @Test
    void handlersRunInPriorityOrderAndACancelledEventReachesOnlyThoseWhoAsk() {
        EventBus.register(this);
        EventBus.post(new Ordered());
        // HIGHEST runs first, then HIGH cancels the event. The default-priority handler is then
        // passed over, and only the LOWEST handler with receiveCancelled still runs.
        assertEquals(List.of("first", "canceller", "last"), calls);
    }

    @Test
    void filtersFollowTheSidebarAndTabListOfEachTick() throws Exception {
        EventBus.register(this);
        // Colour codes surround SKYBLOCK, Village and Hub, so the filters must match the text
        // without its formatting; the tick is what makes the bus see this sidebar and tab list.
        Game.world("player Steve 0 64 0", "title §e§lSKYBLOCK", "line §7Winter 3rd", "line §7⏣ §bVillage",
                "tab §b§lArea: §7Hub").tick();
        EventBus.post(new Placed());
        assertEquals(List.of("skyblock", "hub", "village"), calls);

        calls.clear();
        // No SKYBLOCK title here: the island filter still matches Dwarven Mines from the tab list,
        // while the skyblock and location handlers stay silent even though the sidebar shows
        // Village.
        Game.world("player Steve 0 64 0", "line ⏣ Village", "tab Area: Dwarven Mines").tick();
        EventBus.post(new Placed());
        assertEquals(List.of("mines"), calls);
    }

    /**
     * The module name given here is the prefix expected in the logged error line.
     */
    @BaxModule("Failing Module")
    static class Thrower {
        @HandleEvent(priority = EventPriority.HIGH)
        void fail(Failing e) { throw new IllegalStateException("boom"); }
    }

    @HandleEvent
    void after(Failing e) { calls.add("after"); }

    @Test
    void aThrowingHandlerIsLoggedAndTheOthersStillRun() {
        EventBus.register(new Thrower());
        EventBus.register(this);
        // System.err is captured only around the post and restored in finally, so a failing post
        // cannot leave it redirected for later tests.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            EventBus.post(new Failing());
        } finally {
            System.setErr(err);
        }
        // Thrower's handler has HIGH priority and runs first; "after" still being called shows its
        // exception did not stop dispatch.
        assertEquals(List.of("after"), calls);
        assertTrue(log.toString().contains("[Failing Module] handler fail: Thrower.fail(Failing) -- boom"), log.toString());
    }
}
