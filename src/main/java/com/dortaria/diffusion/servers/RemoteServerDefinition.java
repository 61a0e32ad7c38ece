package com.dortaria.diffusion.servers;

import com.dortaria.diffusion.client.features.control.RemoteServers.RemoteServer;
import com.dortaria.diffusion.client.types.Credentials;

import java.util.Map;

/**
 * A remote server together with the credentials it connects with.
 */
public interface RemoteServerDefinition extends RemoteServer {

    Credentials getCredentials();

    /**
     * @param connectionOptions the connection options
     * @return the definition with the options replaced
     */
    RemoteServerDefinition withOptions(Map<ConnectionOption, String> connectionOptions);
}
