/*
 * Platform hooks for toast messages, rating prompts and showing or hiding ads.
 */
package com.melmerio.tessera;

public interface ActivityRequestHandler {
    void showToast(final String message);
    void rate();
    void showAdMob(boolean show);
}
