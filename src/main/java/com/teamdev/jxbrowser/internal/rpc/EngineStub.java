/*
 * Client-side stub that forwards engine RPCs over an RpcChannel to service index 1 of EngineProto.
 * Each calling method picks a method descriptor by its fixed index in that service. It then passes
 * the request, a default response prototype and the caller's callback, adapted to the response
 * type, to channel.callMethod. requestPrototype and responsePrototype map the same indices 0–12 to
 * message types. methodDescriptor resolves request classes through a static map that covers only
 * indices 9–12, which have no calling method here. All of these indices must stay in step with the
 * method order of that service.
 */
package com.teamdev.jxbrowser.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.BoolValue;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Empty;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Message;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcCallback;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcChannel;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcController;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcUtil;
import com.teamdev.jxbrowser.deps.com.google.protobuf.StringValue;
import com.teamdev.jxbrowser.menu.internal.rpc.MenuItems;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public final class EngineStub implements Service {

    /**
     * Every call goes through this one channel; how and when the callback fires is up to the
     * channel.
     */
    private final RpcChannel channel;

    /**
     * Keyed by raw Class and filled once at class load. Only indices 9–12 appear here, so
     * methodDescriptor is the only route to those four methods in this stub.
     */
    private static final Map<Class, Descriptors.MethodDescriptor> classDescriptorMap = new HashMap<>();
    // Maps request classes to the engine service methods that handle them.
    static {
        // For example, SelectCustomMenuItem.Request resolves to method 9, whose requestPrototype
        // below is SelectCustomMenuItem itself, not its Request type.
        classDescriptorMap.put(SelectCustomMenuItem.Request.class,
                EngineProto.getDescriptor().getServices().get(1).getMethods().get(9));
        classDescriptorMap.put(SelectCustomContextMenuItem.Request.class,
                EngineProto.getDescriptor().getServices().get(1).getMethods().get(10));
        classDescriptorMap.put(CheckCustomMenuItemState.Request.class,
                EngineProto.getDescriptor().getServices().get(1).getMethods().get(11));
        classDescriptorMap.put(CheckCustomContextMenuItemState.Request.class,
                EngineProto.getDescriptor().getServices().get(1).getMethods().get(12));
    }

    /**
     * The channel is stored without a null check, so a null channel only fails on the first call.
     */
    public EngineStub(RpcChannel channel) {
        this.channel = channel;
    }

    public void close(RpcController controller, EngineId request,
                      RpcCallback<Empty> done) {
        // Index 0: sends an EngineId and expects Empty. generalizeCallback turns the channel's
        // Message-typed callback into RpcCallback<Empty>, using the class and default instance to
        // coerce the response.
        channel.callMethod(
                descriptorForType().getMethods().get(0),
                controller,
                request,
                Empty.getDefaultInstance(),
                RpcUtil.generalizeCallback(
                        done,
                        Empty.class,
                        Empty.getDefaultInstance()));
    }

    /**
     * Index 1 takes an Empty request, so unlike close it names no engine.
     */
    public void crash(RpcController controller, Empty request,
                      RpcCallback<Empty> done) {
        channel.callMethod(
                descriptorForType().getMethods().get(1),
                controller,
                request,
                Empty.getDefaultInstance(),
                RpcUtil.generalizeCallback(
                        done,
                        Empty.class,
                        Empty.getDefaultInstance()));
    }

    /**
     * Index 2 sends the MenuItems list as the request; the reply is Empty.
     */
    public void setMainMenu(RpcController controller, MenuItems request,
                            RpcCallback<Empty> done) {
        channel.callMethod(
                descriptorForType().getMethods().get(2),
                controller,
                request,
                Empty.getDefaultInstance(),
                RpcUtil.generalizeCallback(
                        done,
                        Empty.class,
                        Empty.getDefaultInstance()));
    }

    public void hideAppInDock(RpcController controller, EngineId request,
                              RpcCallback<Empty> done) {
        channel.callMethod(
                descriptorForType().getMethods().get(3),
                controller,
                request,
                Empty.getDefaultInstance(),
                RpcUtil.generalizeCallback(
                        done,
                        Empty.class,
                        Empty.getDefaultInstance()));
    }

    public void showAppInDock(RpcController controller, EngineId request,
                              RpcCallback<Empty> done) {
        channel.callMethod(
                descriptorForType().getMethods().get(4),
                controller,
                request,
                Empty.getDefaultInstance(),
                RpcUtil.generalizeCallback(
                        done,
                        Empty.class,
                        Empty.getDefaultInstance()));
    }

    /**
     * Index 5 is the only call here that answers with a BoolValue; the callback gets that wrapper,
     * not a bare boolean.
     */
    public void isAppVisibleInDock(RpcController controller, EngineId request,
                                   RpcCallback<BoolValue> done) {
        channel.callMethod(
                descriptorForType().getMethods().get(5),
                controller,
                request,
                BoolValue.getDefaultInstance(),
                RpcUtil.generalizeCallback(
                        done,
                        BoolValue.class,
                        BoolValue.getDefaultInstance()));
    }

    /**
     * Index 6 sends a DockBadgeText, while its counterpart getDockBadgeText at index 7 takes only
     * an EngineId and answers with a StringValue.
     */
    public void setDockBadgeText(RpcController controller,
                                 DockBadgeText request,
                                 RpcCallback<Empty> done) {
        channel.callMethod(
                descriptorForType().getMethods().get(6),
                controller,
                request,
                Empty.getDefaultInstance(),
                RpcUtil.generalizeCallback(
                        done,
                        Empty.class,
                        Empty.getDefaultInstance()));
    }

    public void getDockBadgeText(RpcController controller, EngineId request,
                                 RpcCallback<StringValue> done) {
        channel.callMethod(
                descriptorForType().getMethods().get(7),
                controller,
                request,
                StringValue.getDefaultInstance(),
                RpcUtil.generalizeCallback(
                        done,
                        StringValue.class,
                        StringValue.getDefaultInstance()));
    }

    /**
     * Index 8 answers with a TrayId, which callers use to refer to the tray that was created.
     */
    public void createTray(RpcController controller, EngineId request,
                           RpcCallback<TrayId> done) {
        channel.callMethod(
                descriptorForType().getMethods().get(8),
                controller,
                request,
                TrayId.getDefaultInstance(),
                RpcUtil.generalizeCallback(
                        done,
                        TrayId.class,
                        TrayId.getDefaultInstance()));
    }

    /**
     * Every index in this class, in the calling methods, the prototype switches and the static
     * map, refers to this service's method list. Changing which service sits at position 1 would
     * redirect all of them.
     */
    @Override
    public Descriptors.ServiceDescriptor descriptorForType() {
        return EngineProto.getDescriptor().getServices().get(1);
    }

    @Override
    public Message requestPrototype(Descriptors.MethodDescriptor method) {
        // Only method.getIndex() is checked, not which service the descriptor belongs to. A
        // descriptor with index 3 from any service therefore yields EngineId.
        switch (method.getIndex()) {
            case 0:
                return EngineId.getDefaultInstance();
            case 1:
                return Empty.getDefaultInstance();
            case 2:
                return MenuItems.getDefaultInstance();
            case 3:
                return EngineId.getDefaultInstance();
            case 4:
                return EngineId.getDefaultInstance();
            case 5:
                return EngineId.getDefaultInstance();
            case 6:
                return DockBadgeText.getDefaultInstance();
            case 7:
                return EngineId.getDefaultInstance();
            case 8:
                return EngineId.getDefaultInstance();
            case 9:
                return SelectCustomMenuItem.getDefaultInstance();
            case 10:
                return SelectCustomContextMenuItem.getDefaultInstance();
            case 11:
                return CheckCustomMenuItemState.getDefaultInstance();
            case 12:
                return CheckCustomContextMenuItemState.getDefaultInstance();
            default:
                // Any index outside 0–12, such as 13, ends here as an AssertionError rather than a
                // null prototype.
                throw new AssertionError("Can't get here.");
        }
    }

    @Override
    public Message responsePrototype(Descriptors.MethodDescriptor method) {
        // For 0–8 these match the prototypes passed to callMethod above. For 9–12 the response
        // prototype is the same message type as the request prototype.
        switch (method.getIndex()) {
            case 0:
                return Empty.getDefaultInstance();
            case 1:
                return Empty.getDefaultInstance();
            case 2:
                return Empty.getDefaultInstance();
            case 3:
                return Empty.getDefaultInstance();
            case 4:
                return Empty.getDefaultInstance();
            case 5:
                return BoolValue.getDefaultInstance();
            case 6:
                return Empty.getDefaultInstance();
            case 7:
                return StringValue.getDefaultInstance();
            case 8:
                return TrayId.getDefaultInstance();
            case 9:
                return SelectCustomMenuItem.getDefaultInstance();
            case 10:
                return SelectCustomContextMenuItem.getDefaultInstance();
            case 11:
                return CheckCustomMenuItemState.getDefaultInstance();
            case 12:
                return CheckCustomContextMenuItemState.getDefaultInstance();
            default:
                throw new AssertionError("Can't get here.");
        }
    }

    @Override
    public Optional<Descriptors.MethodDescriptor> methodDescriptor(Class cls) {
        // The key must be a subtype of cls, not the other way round. A superclass such as Message
        // matches every key, and the result then depends on HashMap iteration order, which is not
        // specified.
        for (Map.Entry<Class, Descriptors.MethodDescriptor> entry : classDescriptorMap.entrySet()) {
            if (cls.isAssignableFrom(entry.getKey())) {
                return Optional.of(entry.getValue());
            }
        }
        // Empty when cls is not a supertype of any of the four request classes, which includes
        // every request type of methods 0–8.
        return Optional.empty();
    }
}
