package com.teamdev.jxbrowser.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Message;

import java.util.Optional;

/**
 * Describes an RPC service to a dispatcher: its descriptor, the request and reply prototypes of
 * each method, and the method that handles a request class.
 */
public interface Service {

    Descriptors.ServiceDescriptor descriptorForType();

    Message requestPrototype(Descriptors.MethodDescriptor method);

    Message responsePrototype(Descriptors.MethodDescriptor method);

    Optional<Descriptors.MethodDescriptor> methodDescriptor(Class cls);
}
