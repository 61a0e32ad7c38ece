package hooks;

/**
 * The point the client passes right after it has sent a command (the licence replacement calls it).
 * Nothing in this client has to follow a send, so it does nothing.
 */
public final class CommandHook {

    private CommandHook() {
    }

    /**
     * Called once a command has gone out; its answer arrives through the command's future.
     */
    public static void afterSend() {
    }
}
