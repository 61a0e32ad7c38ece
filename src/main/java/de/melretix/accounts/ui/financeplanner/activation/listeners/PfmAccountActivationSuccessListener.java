package de.melretix.accounts.ui.financeplanner.activation.listeners;

/**
 * Listener which will be notified when the account finance planner activation completes
 * successfully.
 */
public interface PfmAccountActivationSuccessListener {
    /**
     * Called by the activation fragment before it shows its confirmation fragment.
     */
    void onSuccess();
}
