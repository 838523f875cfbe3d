/*
 * Holds a no-op check that NotificationHelper calls before creating its channel.
 */
package app.core;

public final class ChannelSupport {
    public static void ensureSupported() {
    }
}
