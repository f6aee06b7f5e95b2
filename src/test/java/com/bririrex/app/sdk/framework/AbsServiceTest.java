/*
 * Drives message dispatch through a minimal concrete service whose lifecycle hooks do nothing.
 * Each observer call is recorded as "name:data" in a list, so the order and number of deliveries
 * can be compared with expected lists. Each test builds its own service and list, so no
 * registration carries over between tests.
 */
package com.bririrex.app.sdk.framework;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Message dispatch of the services: observers get a message in descending level order, and one
 * that consumes it stops the lower levels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AbsServiceTest {

    /**
     * Static and with empty lifecycle overrides, so it can be built with no outer instance and no
     * setup; the tests call only register, unRegister and notifyMessage on it.
     */
    private static class Service extends AbsService {
        Service() {
            super(null);
        }

        @Override
        public void preInit() {
        }

        @Override
        public void init() {
        }

        @Override
        public void initData() {
        }
    }

    /**
     * The lambda's return value is the consume flag; true is what stops lower-level observers in
     * the two-argument notifyMessage below.
     */
    private static IMsgObserver observer(List<String> calls, String name, boolean consume) {
        return (msgId, data) -> {
            calls.add(name + ":" + data);
            return consume;
        };
    }

    @Test
    public void higherLevelFirstAndConsumedMessageStops() {
        Service service = new Service();
        List<String> calls = new ArrayList<>();
        service.register(7, observer(calls, "low", false));
        // The level-500 observer is registered second yet expected first, so delivery follows
        // level, not registration order; the one-level register above must therefore rank below
        // 500.
        service.register(7, 500, observer(calls, "high", true));

        service.notifyMessage(7, "a");
        assertEquals(List.of("high:a"), calls);

        calls.clear();
        // With the extra false argument, the high observer's consume no longer stops delivery:
        // both run, high first.
        service.notifyMessage(7, "b", false);
        assertEquals(List.of("high:b", "low:b"), calls);
    }

    @Test
    public void unregisteredObserverGetsNothing() {
        Service service = new Service();
        List<String> calls = new ArrayList<>();
        IMsgObserver ob = observer(calls, "x", false);
        service.register(1, ob);
        service.register(2, ob);
        // One unRegister call with only the observer removes it from both message ids, 1 and 2.
        service.unRegister(ob);
        service.notifyMessage(1, "a");
        service.notifyMessage(2, "b");
        assertEquals(0, calls.size());
    }
}
