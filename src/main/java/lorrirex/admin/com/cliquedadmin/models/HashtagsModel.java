/*
 * Pairs a success flag with the admin's hashtags, each a HashtagModel carrying name, pin, hosts,
 * safe flag and stream count.
 */
package lorrirex.admin.com.cliquedadmin.models;

import java.util.List;

/**
 * Answer of LorrirexApi.getHashtags.
 */
public class HashtagsModel {

    private boolean success;
    private List<HashtagModel> data;

    public boolean getSuccess() {
        return success;
    }

    public List<HashtagModel> getData() {
        return data;
    }
}
