/*
 * Callback that hands received message text to an implementer.
 */
package com.jaltalix.eventinfo;

public interface SmsListener{
    public void messageReceived(String messageText);
}
