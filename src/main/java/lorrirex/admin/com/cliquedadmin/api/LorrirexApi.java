/*
 * Declares the server's HTTP calls for the Retrofit 1 RestAdapter built in ApplicationController,
 * which turns this interface into a proxy. Every method is a GET that returns nothing and hands
 * its parsed model to the supplied Callback once the request finishes, so callers continue inside
 * success or failure rather than after the call. @Query arguments become query-string parameters
 * and @Path fills the {pin} segment of the URL. Three methods share /service/items and differ only
 * in which parameters they add, and the status change and the safe-mode switch also go through
 * GET.
 */
package lorrirex.admin.com.cliquedadmin.api;

import lorrirex.admin.com.cliquedadmin.models.AmazonModel;
import lorrirex.admin.com.cliquedadmin.models.CreateHashtagModel;
import lorrirex.admin.com.cliquedadmin.models.DeviceModel;
import lorrirex.admin.com.cliquedadmin.models.HashtagsModel;
import lorrirex.admin.com.cliquedadmin.models.ItemModels;
import lorrirex.admin.com.cliquedadmin.models.SafeModel;
import lorrirex.admin.com.cliquedadmin.models.UpdateStatusModel;
import lorrirex.admin.com.cliquedadmin.models.UserModel;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface LorrirexApi {

    /**
     * Sends the Facebook token as fb_token and receives the UserModel in the callback.
     */
    @GET("/service/user")
    void login(@Query("fb_token") final String token, final Callback<UserModel> callback);

    /**
     * Creates a hashtag from the topic text; the token parameter carries the caller's session
     * token, as it does in the other calls.
     */
    @GET("/service/parties/create")
    void createHashtag(@Query("token") final String token, @Query("topic") final String topic, final Callback<CreateHashtagModel> callback);

    @GET("/service/parties")
    void getHashtags(@Query("token") final String token, final Callback<HashtagsModel> callback);

    /**
     * Plain item request with only pin and token, so the server receives no approved or cursor
     * filter.
     */
    @GET("/service/items")
    void getItems(@Query("pin") final String pin, @Query("token") final String token, final Callback<ItemModels> callback);

    /**
     * Same endpoint as getItems with an approved flag added to the query, for listing approved or
     * unapproved items.
     */
    @GET("/service/items")
    void getItemsApproved(@Query("pin") final String pin, @Query("token") final String token, @Query("approved") final Boolean approved, final Callback<ItemModels> callback);

    /**
     * Adds the cursor parameter to the approved query to ask for the page that follows an earlier
     * response.
     */
    @GET("/service/items")
    void getItemsNext(@Query("pin") final String pin, @Query("token") final String token, @Query("approved") final Boolean approved, @Query("cursor") final String cursor, final Callback<ItemModels> callback);

    /**
     * Approves or unapproves the item identified by key; approve=false is the value
     * ApprovedAdapter's cancel button ends up requesting through GetItems.
     */
    @GET("/service/items/action")
    void changeItemStatus(@Query("approve") final Boolean approve, @Query("token") final String token, @Query("key") final String key, final Callback<UpdateStatusModel> callback);

    /**
     * The pin is placed in the path, e.g. pin "42" requests /service/party/42/devices.
     */
    @GET("/service/party/{pin}/devices")
    void getActiveDevices(@Path("pin") final String pin, @Query("token") final String token, final Callback<DeviceModel> callback);

    /**
     * Sends no target value, only the pin in the path and the token.
     */
    @GET("/service/party/{pin}/safe/switch")
    void changeSafeMode(@Path("pin") final String pin, @Query("token") final String token, final Callback<SafeModel> callback);

    /**
     * The alias names the Fire TV, and pin carries the code argument: the hashtag's pin.
     */
    @GET("/service/amazon/tv/connect")
    void amazonConnect(@Query("token") final String token, @Query("alias") final String alias, @Query("pin") final String code, final Callback<AmazonModel> callback);

}
