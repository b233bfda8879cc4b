/*
 * Checks the descriptor side of EngineStub, built here over a null engine, so these calls must
 * work without touching the channel. The first test ties the stub to the Engine service in
 * EngineProto and checks that it has 13 methods. It also checks that each method's request and
 * reply prototypes have that method's declared input and output types. The second test maps
 * request classes to methods.
 */
package com.teamdev.jxbrowser.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.MethodDescriptor;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.ServiceDescriptor;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Message;
import org.junit.Test;

import java.util.List;
import java.util.Optional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ServiceDescriptionTest {

    private final EngineStub stub = new EngineStub(null);
    private final ServiceDescriptor service = stub.descriptorForType();

    @Test
    public void describesEachMethodOfTheEngineService() {
        assertEquals(EngineProto.getDescriptor().findServiceByName("Engine"), service);
        assertEquals(13, service.getMethods().size());
        for (MethodDescriptor method : service.getMethods()) {
            assertEquals(method.getInputType(),
                    stub.requestPrototype(method).getDescriptorForType());
            assertEquals(method.getOutputType(),
                    stub.responsePrototype(method).getDescriptorForType());
        }
    }

    @Test
    public void findsMethodsByRequestClass() {
        List<Class<?>> requests = List.of(SelectCustomMenuItem.Request.class,
                SelectCustomContextMenuItem.Request.class, CheckCustomMenuItemState.Request.class,
                CheckCustomContextMenuItemState.Request.class);
        for (int i = 0; i < requests.size(); i++) {
            // The four menu request classes map to consecutive methods 9 to 12 in list order. For
            // example, i = 2 pairs CheckCustomMenuItemState.Request with method 11.
            assertEquals(Optional.of(service.getMethods().get(9 + i)),
                    stub.methodDescriptor(requests.get(i)));
        }
        // EngineId gives empty even though close sends it as a request, while the Message
        // interface itself still yields a method.
        assertEquals(Optional.empty(), stub.methodDescriptor(EngineId.class));
        assertTrue(stub.methodDescriptor(Message.class).isPresent());
    }
}
