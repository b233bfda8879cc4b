/*
 * Answers engine calls in memory inside callMethod by switching on the method name and updating
 * closed ids, crash, menu, dock, badge or a tray count. Every call gets exactly one reply, which
 * is Empty unless the method reads state.
 */
package stubs;

import com.teamdev.jxbrowser.deps.com.google.protobuf.BoolValue;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Empty;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Message;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcCallback;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcChannel;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcController;
import com.teamdev.jxbrowser.deps.com.google.protobuf.StringValue;
import com.teamdev.jxbrowser.internal.rpc.DockBadgeText;
import com.teamdev.jxbrowser.internal.rpc.EngineId;
import com.teamdev.jxbrowser.internal.rpc.TrayId;
import com.teamdev.jxbrowser.menu.internal.rpc.MenuItems;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the native engine process, which can't run here. It serves, in memory, the engine
 * service methods that EngineStub calls, and answers each from what it was sent.
 */
public final class StandInEngine implements RpcChannel {

    private final Set<EngineId> closed = new HashSet<>();
    private boolean crashed;
    private MenuItems menu = MenuItems.getDefaultInstance();
    private boolean visibleInDock = true;
    private String badgeText = "";
    private int trays;

    @Override
    public void callMethod(Descriptors.MethodDescriptor method, RpcController controller,
                           Message request, Message responsePrototype,
                           RpcCallback<Message> done) {
        Message reply = Empty.getDefaultInstance();
        switch (method.getName()) {
            case "Close" -> closed.add((EngineId) request);
            case "Crash" -> crashed = true;
            case "SetMainMenu" -> menu = (MenuItems) request;
            case "HideAppInDock" -> visibleInDock = false;
            case "ShowAppInDock" -> visibleInDock = true;
            case "IsAppVisibleInDock" -> reply = BoolValue.of(visibleInDock);
            case "SetDockBadgeText" -> badgeText = ((DockBadgeText) request).getText();
            case "GetDockBadgeText" -> reply = StringValue.of(badgeText);
            case "CreateTray" -> reply = TrayId.newBuilder().setValue(++trays).build();
        }
        done.run(reply);
    }

    public MenuItems menu() {
        return menu;
    }

    public boolean isClosed(EngineId engine) {
        return closed.contains(engine);
    }

    public boolean isCrashed() {
        return crashed;
    }
}
