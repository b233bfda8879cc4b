/*
 * Checks that each EngineStub call reaches the StandInEngine channel and that its reply reaches
 * the caller's callback. Every reply is collected into one list in arrival order and compared with
 * the expected sequence. JUnit 4 builds a new instance for each test method, so the engine, stub
 * and reply list start empty in every test.
 */
package com.teamdev.jxbrowser.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.BoolValue;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Empty;
import com.teamdev.jxbrowser.deps.com.google.protobuf.StringValue;
import com.teamdev.jxbrowser.menu.internal.rpc.MenuItems;
import org.junit.Test;
import stubs.StandInEngine;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class EngineStubTest {

    private final StandInEngine engine = new StandInEngine();
    private final EngineStub stub = new EngineStub(engine);
    private final EngineId id = EngineId.newBuilder().setValue(7).build();
    /**
     * Typed as Object so that Empty, BoolValue, StringValue and TrayId replies can sit in one list
     * and be compared in order.
     */
    private final List<Object> replies = new ArrayList<>();

    @Test
    public void hidesAndShowsTheAppInTheDock() {
        stub.hideAppInDock(null, id, replies::add);
        stub.isAppVisibleInDock(null, id, replies::add);
        stub.showAppInDock(null, id, replies::add);
        stub.isAppVisibleInDock(null, id, replies::add);
        // The order matters: hide replies Empty, the query gives false, show replies Empty, and
        // the second query gives true.
        assertEquals(List.of(Empty.getDefaultInstance(), BoolValue.of(false),
                Empty.getDefaultInstance(), BoolValue.of(true)), replies);
    }

    @Test
    public void setsAndReadsTheDockBadge() {
        stub.setDockBadgeText(null, DockBadgeText.newBuilder().setEngineId(id).setText("3").build(),
                replies::add);
        stub.getDockBadgeText(null, id, replies::add);
        // The text goes in inside a DockBadgeText request and comes back to the callback wrapped
        // as a StringValue.
        assertEquals(List.of(Empty.getDefaultInstance(), StringValue.of("3")), replies);
    }

    @Test
    public void createsANewTrayEachCall() {
        stub.createTray(null, id, replies::add);
        stub.createTray(null, id, replies::add);
        assertEquals(2, replies.size());
        assertNotEquals(replies.get(0), replies.get(1));
    }

    @Test
    public void setsTheMainMenu() {
        stub.setMainMenu(null, MenuItems.newBuilder().addItem("File").addItem("Edit").build(),
                replies::add);
        // setMainMenu's reply is only Empty, so the stored menu is checked on the engine itself.
        assertEquals(List.of("File", "Edit"), engine.menu().getItemList());
        assertEquals(List.of(Empty.getDefaultInstance()), replies);
    }

    @Test
    public void closesTheEngine() {
        stub.close(null, id, replies::add);
        assertTrue(engine.isClosed(id));
        assertEquals(List.of(Empty.getDefaultInstance()), replies);
    }

    @Test
    public void crashesTheEngine() {
        stub.crash(null, Empty.getDefaultInstance(), replies::add);
        assertTrue(engine.isCrashed());
        assertEquals(List.of(Empty.getDefaultInstance()), replies);
    }
}
