/*
 * Lets a view be told to pause or resume its running animations.
 */
package com.app.free.studio.view;

public interface PauseListener {

    void setPaused(boolean paused);
}
