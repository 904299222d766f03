/*
 * Retrofit declarations of the analytics server's POST endpoints, in seven pairs: a plain method
 * that sends only an Authorization header, and an Auth-suffixed twin that also sends Time-Stamp
 * and App-Secret-Token headers. Paths resolve against the base URL that NetworkManager gives the
 * client, with pName and Uid filled into the path segments. Every method is a suspend function
 * returning the raw Response<ResponseBody>, so an HTTP error status does not throw. Callers must
 * check isSuccessful and read or close the body themselves.
 */
package com.privitro.multivariate_core.network

import com.privitro.multivariate_core.models.FcmToken
import com.privitro.multivariate_core.models.NotificationEntity
import com.privitro.multivariate_core.models.Package
import com.privitro.multivariate_core.models.Session
import com.privitro.multivariate_core.models.User
import com.privitro.multivariate_core.models.UserEvent

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface EventAPI {
    /**
     * Only the two addPackage methods declare this header; the other endpoints send the media type
     * that the Gson converter gives the body.
     */
    @Headers("Content-type: application/json")
    @POST("addPackage")
    suspend fun addPackage(@Body aPackage: Package, @Header("Authorization") auth: String?): Response<ResponseBody>

    @Headers("Content-type: application/json")
    @POST("addPackage")
    suspend fun addPackageAuth(@Body aPackage: Package, @Header("Authorization") auth: String?, @Header("Time-Stamp") timeStamp: Long, @Header("App-Secret-Token") digest: String?): Response<ResponseBody>

    /**
     * pName and Uid are inserted URL-encoded, so a slash in either becomes %2F rather than a new
     * path segment, and a null value makes Retrofit throw before the request is sent.
     */
    @POST("{pName}/{Uid}/addFCMToken")
    suspend fun addToken(@Body fcmToken: FcmToken, @Path("pName") pName: String?, @Path("Uid") uid: String?, @Header("Authorization") auth: String?): Response<ResponseBody>

    @POST("{pName}/{Uid}/addFCMToken")
    suspend fun addTokenAuth(@Body fcmToken: FcmToken, @Path("pName") pName: String?, @Path("Uid") uid: String?, @Header("Authorization") auth: String?, @Header("Time-Stamp") timeStamp: Long, @Header("App-Secret-Token") digest: String?): Response<ResponseBody>

    /**
     * Unlike the other per-user endpoints, this path has only the package segment and no Uid
     * segment.
     */
    @POST("{pName}/AddUser")
    suspend fun addUser(@Body user: User, @Path("pName") pName: String?, @Header("Authorization") auth: String?): Response<ResponseBody>

    @POST("{pName}/AddUser")
    suspend fun addUserAuth(@Body user: User, @Path("pName") pName: String?, @Header("Authorization") auth: String?, @Header("Time-Stamp") timeStamp: Long, @Header("App-Secret-Token") digest: String?): Response<ResponseBody>

    @POST("{pName}/{Uid}/AddSession")
    suspend fun addSession(@Body event: Session, @Path("pName") pName: String?, @Path("Uid") uId: String?, @Header("Authorization") auth: String?): Response<ResponseBody>

    @POST("{pName}/{Uid}/AddSession")
    suspend fun addSessionAuth(@Body event: Session, @Path("pName") pName: String?, @Path("Uid") uId: String?, @Header("Authorization") auth: String?, @Header("Time-Stamp") timeStamp: Long, @Header("App-Secret-Token") digest: String?): Response<ResponseBody>

    /**
     * CAOnlyValue and CAKeyValue take the same UserEvent body type and differ only in the path
     * segment they post to.
     */
    @POST("{pName}/{Uid}/CAOnlyValue")
    suspend fun logUserEvent(@Body event: UserEvent, @Path("pName") pName: String?, @Path("Uid") uId: String?, @Header("Authorization") auth: String?): Response<ResponseBody>

    @POST("{pName}/{Uid}/CAOnlyValue")
    suspend fun logUserEventAuth(@Body event: UserEvent, @Path("pName") pName: String?, @Path("Uid") uId: String?, @Header("Authorization") auth: String?, @Header("Time-Stamp") timeStamp: Long, @Header("App-Secret-Token") digest: String?): Response<ResponseBody>

    @POST("{pName}/{Uid}/CAKeyValue")
    suspend fun logUserKeyValueEvent(@Body event: UserEvent, @Path("pName") pName: String?, @Path("Uid") uId: String?, @Header("Authorization") auth: String?): Response<ResponseBody>

    @POST("{pName}/{Uid}/CAKeyValue")
    suspend fun logUserKeyValueEventAuth(@Body event: UserEvent, @Path("pName") pName: String?, @Path("Uid") uId: String?, @Header("Authorization") auth: String?, @Header("Time-Stamp") timeStamp: Long, @Header("App-Secret-Token") digest: String?): Response<ResponseBody>


    /**
     * Despite its name, logEvent posts a NotificationEntity to AddNotification.
     */
    @POST("{pName}/{Uid}/AddNotification")
    suspend fun logEvent(@Body event: NotificationEntity, @Path("pName") pName: String?, @Path("Uid") uId: String?, @Header("Authorization") auth: String?): Response<ResponseBody>

    @POST("{pName}/{Uid}/AddNotification")
    suspend fun logEventAuth(@Body event: NotificationEntity, @Path("pName") pName: String?, @Path("Uid") uId: String?, @Header("Authorization") auth: String?, @Header("Time-Stamp") timeStamp: Long, @Header("App-Secret-Token") digest: String?): Response<ResponseBody>

}
