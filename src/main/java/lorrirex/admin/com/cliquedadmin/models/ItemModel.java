package lorrirex.admin.com.cliquedadmin.models;

import java.util.List;

/**
 * One posted item; key names it in LorrirexApi.changeItemStatus.
 */
public class ItemModel {

    private String key;
    private String imageUrl;
    private String authorImg;
    private String author;
    private String description;

    public String getKey() {
        return key;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAuthorImg() {
        return authorImg;
    }

    public String getAuthor() {
        return author;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Where the item with this key stands in the list now, or -1 once it is gone.
     */
    public static int indexOfKey(List<ItemModel> items, String key) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getKey().equals(key)) {
                return i;
            }
        }
        return -1;
    }
}
