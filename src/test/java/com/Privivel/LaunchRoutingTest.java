/*
 * Robolectric checks on two singletons: which screen CertificatePolicy picks as TokenState and
 * AuthStateHolder change, and how EventBus2 hands events to a listener. The routing test changes
 * the shared singleton fields one after another, so each assertion depends on the state the lines
 * before it left.
 */
package com.Privivel;

import android.os.Bundle;
import android.os.Looper;

import com.Privivel.ui.AppLockActivity;
import com.Privivel.ui.LoginActivity;
import com.Privivel.ui.MainActivity;
import com.Privivel.ui.TokenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.AuthStateHolder;
import unnamed.CallEventListener;
import unnamed.CertificatePolicy;
import unnamed.EventBus2;
import unnamed.TokenState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchRoutingTest {

    @Test
    public void theTargetScreenFollowsTheTokenLoginAndLockState() {
        CertificatePolicy policy = CertificatePolicy.getInstance();
        AuthStateHolder auth = AuthStateHolder.getInstance();
        TokenState token = TokenState.getInstance();

        token.state = 0;
        assertNull(policy.getTargetScreen());
        for (int state : new int[]{3, 4, 5}) {
            token.state = state;
            assertEquals(TokenActivity.class, policy.getTargetScreen());
        }
        for (int state : new int[]{2, 6, 7}) {
            token.state = state;
            assertEquals(LoginActivity.class, policy.getTargetScreen());
        }

        // Token state is still 7 here, yet the ShortReconnecting auth state now routes to the main
        // screen.
        auth.state = AuthStateHolder.AuthState.ShortReconnecting;
        assertEquals(MainActivity.class, policy.getTargetScreen());
        auth.setLocked(true);
        assertEquals(AppLockActivity.class, policy.getTargetScreen());
        // Logoff routes to login even though the lock set just above is still on.
        auth.state = AuthStateHolder.AuthState.Logoff;
        assertEquals(LoginActivity.class, policy.getTargetScreen());
    }

    @Test
    public void listenersGetEventsOnTheMainThreadWhileRegistered() throws Exception {
        final List<Integer> delivered = new ArrayList<>();
        final List<Thread> deliveredOn = new ArrayList<>();
        CallEventListener listener = new CallEventListener() {
            @Override
            public void onEvent(int event, Bundle params) {
                delivered.add(event);
                deliveredOn.add(Thread.currentThread());
            }
        };
        final EventBus2 bus = EventBus2.getInstance();
        // Each register call returns the bus, so the three registrations chain; 7003 is registered
        // with true, the other two with false.
        bus.register(listener, 7001, false).register(listener, 7002, false).register(listener, 7003, true);

        Thread poster = new Thread(new Runnable() {
            @Override
            public void run() {
                bus.post(7001, null);
                bus.post(7002, null);
            }
        });
        poster.start();
        poster.join();
        bus.post(7003, null);
        // Events posted from the worker thread and from the main thread are not delivered inline;
        // they wait for the main looper.
        assertTrue(delivered.isEmpty());

        bus.unregister(listener, 7002);
        bus.post(7001, null);
        // Once 7002 is unregistered and 7001 is posted again from the main thread, exactly one
        // event has already arrived.
        assertEquals(1, delivered.size());
        shadowOf(Looper.getMainLooper()).idle();
        // Idling runs the queued deliveries: 7001 twice, then 7003. 7002 was posted before its
        // unregistration and never arrives.
        assertEquals(java.util.Arrays.asList(7001, 7001, 7003), delivered);
        for (Thread thread : deliveredOn) {
            assertEquals(Looper.getMainLooper().getThread(), thread);
        }
    }
}
