/*
 * Callbacks that AssistManager.init uses to report how binding turned out.
 */
package com.tellato.assist.common;

import com.tellato.assist.client.AssistManager;

public interface IOnInitListener {
    void onInitSuccess(AssistManager manager);
    void onInitFailed();
    void onDisconnected();
}
