package com.dortaria.diffusion.client.internal.session;

import com.dortaria.diffusion.client.internal.routing.TopicRouting;
import com.dortaria.diffusion.client.internal.services.MutableServiceRegistry;
import com.dortaria.diffusion.client.session.SessionAttributes;
import com.dortaria.diffusion.comms.connection.ConnectionHandshakeEventListener;
import com.dortaria.diffusion.connection.activity.monitor.SessionActivityMonitor;

/**
 * Creates unconnected internal sessions.
 */
public interface InternalSessionFactory {

    /**
     * @param attributes the session settings
     * @param serviceRegistry the services the session offers the server
     * @param activityMonitor watches the connection's activity
     * @param topicRouting delivers topic values to the session's streams
     * @param handshakeListener told of each connection attempt
     * @return a new session, not yet connected
     */
    InternalSession create(
        SessionAttributes attributes,
        MutableServiceRegistry serviceRegistry,
        SessionActivityMonitor activityMonitor,
        TopicRouting topicRouting,
        ConnectionHandshakeEventListener handshakeListener);
}
