/*
 * Declares one no-argument action that implementers run to delete a hashtag.
 */
package lorrirex.admin.com.cliquedadmin.activities.util;

public interface DeleteHashtag {
    void deleteHashtag();
}
