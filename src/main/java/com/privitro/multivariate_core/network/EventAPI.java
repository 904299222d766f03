package com.privitro.multivariate_core.network;

import M4.Continuation;

import com.privitro.multivariate_core.models.FcmToken;
import com.privitro.multivariate_core.models.NotificationEntity;
import com.privitro.multivariate_core.models.Package;
import com.privitro.multivariate_core.models.Session;
import com.privitro.multivariate_core.models.User;
import com.privitro.multivariate_core.models.UserEvent;

import y5.Body;
import y5.Header;
import y5.Headers;
import y5.POST;
import y5.Path;

/**
 * Each endpoint comes in a plain form and an Auth form that also sends Time-Stamp and
 * App-Secret-Token headers; both forms post to the same path.
 */
public interface EventAPI {
    /**
     * Only this endpoint pair declares the JSON content type header explicitly; the others rely on
     * the converter's default.
     */
    @Headers({"Content-type: application/json"})
    @POST("addPackage")
    public Object addPackage(@Body Package aPackage, @Header("Authorization") String auth, Continuation continuation);

    /**
     * The digest is sent beside the timestamp, so the server can only check it if both come from
     * the same request moment.
     */
    @Headers({"Content-type: application/json"})
    @POST("addPackage")
    public Object addPackageAuth(@Body Package aPackage, @Header("Authorization") String auth, @Header("Time-Stamp") long timeStamp, @Header("App-Secret-Token") String digest, Continuation continuation);

    /**
     * pName and Uid are substituted into the path, so they must be non-null.
     */
    @POST("{pName}/{Uid}/addFCMToken")
    public Object addToken(@Body FcmToken fcmToken, @Path("pName") String pName, @Path("Uid") String uid, @Header("Authorization") String auth, Continuation continuation);

    @POST("{pName}/{Uid}/addFCMToken")
    public Object addTokenAuth(@Body FcmToken fcmToken, @Path("pName") String pName, @Path("Uid") String uid, @Header("Authorization") String auth, @Header("Time-Stamp") long timeStamp, @Header("App-Secret-Token") String digest, Continuation continuation);

    /**
     * Creates the user under pName; the Uid paths used by the other endpoints are not part of this
     * call.
     */
    @POST("{pName}/AddUser")
    public Object addUser(@Body User user, @Path("pName") String pName, @Header("Authorization") String auth, Continuation continuation);

    @POST("{pName}/AddUser")
    public Object addUserAuth(@Body User user, @Path("pName") String pName, @Header("Authorization") String auth, @Header("Time-Stamp") long timeStamp, @Header("App-Secret-Token") String digest, Continuation continuation);

    /**
     * Suspend-style call: the trailing Continuation is supplied by the coroutine machinery and the
     * Object result may be a suspension marker.
     */
    @POST("{pName}/{Uid}/AddSession")
    public Object addSession(@Body Session event, @Path("pName") String pName, @Path("Uid") String uId, @Header("Authorization") String auth, Continuation continuation);

    @POST("{pName}/{Uid}/AddSession")
    public Object addSessionAuth(@Body Session event, @Path("pName") String pName, @Path("Uid") String uId, @Header("Authorization") String auth, @Header("Time-Stamp") long timeStamp, @Header("App-Secret-Token") String digest, Continuation continuation);

    /**
     * CAOnlyValue and CAKeyValue both take a UserEvent body but post to different paths, so the
     * method chosen decides how the server treats the event.
     */
    @POST("{pName}/{Uid}/CAOnlyValue")
    public Object logUserEvent(@Body UserEvent event, @Path("pName") String pName, @Path("Uid") String uId, @Header("Authorization") String auth, Continuation continuation);

    @POST("{pName}/{Uid}/CAOnlyValue")
    public Object logUserEventAuth(@Body UserEvent event, @Path("pName") String pName, @Path("Uid") String uId, @Header("Authorization") String auth, @Header("Time-Stamp") long timeStamp, @Header("App-Secret-Token") String digest, Continuation continuation);

    @POST("{pName}/{Uid}/CAKeyValue")
    public Object logUserKeyValueEvent(@Body UserEvent event, @Path("pName") String pName, @Path("Uid") String uId, @Header("Authorization") String auth, Continuation continuation);

    @POST("{pName}/{Uid}/CAKeyValue")
    public Object logUserKeyValueEventAuth(@Body UserEvent event, @Path("pName") String pName, @Path("Uid") String uId, @Header("Authorization") String auth, @Header("Time-Stamp") long timeStamp, @Header("App-Secret-Token") String digest, Continuation continuation);


    /**
     * Despite the generic name, this posts a NotificationEntity to AddNotification.
     */
    @POST("{pName}/{Uid}/AddNotification")
    public Object logEvent(@Body NotificationEntity event, @Path("pName") String pName, @Path("Uid") String uId, @Header("Authorization") String auth, Continuation continuation);

    @POST("{pName}/{Uid}/AddNotification")
    public Object logEventAuth(@Body NotificationEntity event, @Path("pName") String pName, @Path("Uid") String uId, @Header("Authorization") String auth, @Header("Time-Stamp") long timeStamp, @Header("App-Secret-Token") String digest, Continuation continuation);

}
