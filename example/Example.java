import com.teamdev.jxbrowser.deps.com.google.protobuf.Empty;
import com.teamdev.jxbrowser.internal.rpc.DockBadgeText;
import com.teamdev.jxbrowser.internal.rpc.EngineId;
import com.teamdev.jxbrowser.internal.rpc.EngineStub;
import com.teamdev.jxbrowser.internal.rpc.SelectCustomMenuItem;
import com.teamdev.jxbrowser.menu.internal.rpc.MenuItems;
import stubs.StandInEngine;

/** Plays the caller of EngineStub: hands it a channel to the stand-in engine and calls each job. */
public class Example {

    public static void main(String[] args) {
        StandInEngine engine = new StandInEngine();
        EngineStub stub = new EngineStub(engine);
        EngineId id = EngineId.newBuilder().setValue(1).build();

        stub.hideAppInDock(null, id, reply -> {});
        stub.isAppVisibleInDock(null, id,
                reply -> System.out.println("visible in dock after hide: " + reply.getValue()));
        stub.showAppInDock(null, id, reply -> {});
        stub.isAppVisibleInDock(null, id,
                reply -> System.out.println("visible in dock after show: " + reply.getValue()));
        stub.setDockBadgeText(null, DockBadgeText.newBuilder().setEngineId(id).setText("5").build(),
                reply -> {});
        stub.getDockBadgeText(null, id,
                reply -> System.out.println("dock badge: " + reply.getValue()));
        stub.createTray(null, id, reply -> System.out.println("tray: " + reply.getValue()));
        stub.createTray(null, id, reply -> System.out.println("tray: " + reply.getValue()));
        stub.setMainMenu(null, MenuItems.newBuilder().addItem("File").addItem("Edit").build(),
                reply -> {});
        // The menu is read from the engine directly, since setMainMenu replies only Empty; it
        // holds the MenuItems just sent, File then Edit.
        System.out.println("main menu: " + engine.menu().getItemList());
        stub.close(null, id, reply -> {});
        // Close adds the id to a set, so id 1 reads as closed while any other id would not.
        System.out.println("engine 1 closed: " + engine.isClosed(id));
        stub.crash(null, Empty.getDefaultInstance(), reply -> {});
        System.out.println("engine crashed: " + engine.isCrashed());
        // The lookup goes by request class; ServiceDescriptionTest shows this class maps to the
        // method at index 9, printed here by full name, or none when empty.
        System.out.println("method for SelectCustomMenuItem.Request: "
                + stub.methodDescriptor(SelectCustomMenuItem.Request.class)
                .map(method -> method.getFullName()).orElse("none"));
        System.out.println("method for String: " + stub.methodDescriptor(String.class)
                .map(method -> method.getFullName()).orElse("none"));
    }
}
