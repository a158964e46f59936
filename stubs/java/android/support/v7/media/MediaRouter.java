/*
 * Stand-in for the support library's MediaRouter (mediarouter-v7), which no registry here serves.
 * ApplicationController only stores a MediaRouter and nothing calls it, so this is the type alone.
 */
package android.support.v7.media;

public final class MediaRouter {
}
