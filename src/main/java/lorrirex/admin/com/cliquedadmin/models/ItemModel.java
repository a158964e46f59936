package lorrirex.admin.com.cliquedadmin.models;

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
}
