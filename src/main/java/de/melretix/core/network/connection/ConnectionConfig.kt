/*
 * Maps each connection configuration to the properties file used to initialize its connectors.
 * Each environment has a plain entry and a _DEVICE_BINDING entry whose file name adds "-db".
 */
package de.melretix.core.network.connection

/**
 * The different connection configurations that the application uses.
 */
enum class ConnectionConfig(val fileName: String) {
    /**
     * Used when no known environment name is stored.
     */
    DEFAULT("connectionConf.properties"),
    DEVICE_BINDING_CHANNEL("deviceBindingConConf.properties"),
    D0("confD0.properties"),
    D1("confD1.properties"),
    T0("confT0.properties"),
    T1("confT1.properties"),
    U0("confU0.properties"),
    U1("confU1.properties"),
    X0("confX0.properties"),
    D0_DEVICE_BINDING("confD0-db.properties"),
    D1_DEVICE_BINDING("confD1-db.properties"),
    T0_DEVICE_BINDING("confT0-db.properties"),
    T1_DEVICE_BINDING("confT1-db.properties"),
    U0_DEVICE_BINDING("confU0-db.properties"),
    U1_DEVICE_BINDING("confU1-db.properties"),
    X0_DEVICE_BINDING("confX0-db.properties")
}
