/*
 * Runs four app actions in sequence against one logic object and one manager, which keeps created
 * instances and finds them by app id. The create action writes the new instance into a Kotlin
 * ObjectRef. The load and refresh actions receive only the id, so they must run after create has
 * registered the instance. The open action, given the same context, hands back the existing
 * instance rather than a new one.
 */
package com.melvenix.vadhuvarsuchak.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.Map;

import kotlin.jvm.internal.Ref;
import us.zoom.proguard.ZappInstance;
import us.zoom.proguard.ZappLogic;
import us.zoom.proguard.ZappManager;
import us.zoom.zapp.fragment.CreateZappInstanceAction;
import us.zoom.zapp.fragment.LoadVerifiedUrlAction;
import us.zoom.zapp.fragment.OpenZappInstanceAction;
import us.zoom.zapp.fragment.RefreshAppAction;
import us.zoom.zapp.protos.ZappProtos;

/** Issue 16: the zapp actions create, load, refresh and reopen an app instance through the zapp logic. */
public class ZappActionsTest {

    @Test
    public void actionsCreateLoadRefreshAndReopenTheAppInstance() {
        ZappLogic logic = new ZappLogic();
        ZappManager manager = new ZappManager();
        // The context carries the app id, its home URL and an empty header map; the id is what
        // later actions and findInstance match on.
        ZappProtos.ZappContext context = new ZappProtos.ZappContext("poll", "https://apps.example.org/poll", Map.of());
        // ObjectRef is a mutable holder, letting Java read the instance the action produces
        // through its element field.
        Ref.ObjectRef<ZappInstance> created = new Ref.ObjectRef<>();

        new CreateZappInstanceAction(created, context).invoke(logic, manager);
        assertSame(created.element, manager.findInstance("poll"));

        new LoadVerifiedUrlAction("poll", "https://apps.example.org/poll/verified", Map.of("X-Token", "t1")).invoke(logic, manager);
        new RefreshAppAction("poll").invoke(logic, manager);
        assertEquals("https://apps.example.org/poll/verified", created.element.getUrl());
        assertEquals(Map.of("X-Token", "t1"), created.element.getHeaders());
        // Three loads across three actions: creation loads the home URL, the verified-URL action
        // is the second load, and refresh is the third.
        assertEquals(3, created.element.getLoadCount());

        // opening an app already made reloads that same instance at its home URL
        Ref.ObjectRef<ZappInstance> opened = new Ref.ObjectRef<>();
        new OpenZappInstanceAction(opened, context).invoke(logic, manager);
        // assertSame checks identity, so an equal but newly created instance would fail.
        assertSame(created.element, opened.element);
        assertEquals("https://apps.example.org/poll", opened.element.getUrl());
    }
}
