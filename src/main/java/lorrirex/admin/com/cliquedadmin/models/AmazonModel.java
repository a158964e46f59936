package lorrirex.admin.com.cliquedadmin.models;

/**
 * Answer of LorrirexApi.amazonConnect. Its only caller logs the response and reads no field.
 */
public class AmazonModel {
}
