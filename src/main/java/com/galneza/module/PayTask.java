package com.galneza.module;

/**
 * One way of paying, run when the user picks its pay type.
 */
public interface PayTask {
    /**
     * Runs straight away or, when the protocol must be agreed to, from ProtocolConfirmListener.
     */
    void run();
}
