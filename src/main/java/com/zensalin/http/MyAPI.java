/*
 * Holds request URLs for users, favorite songs, user favorite songs, favorite song lists and user
 * favorite song lists, each with add, delete or update, and page endpoints. Each URL is BaseUrl
 * followed by a path, joined once when the class is initialized.
 */
package com.zensalin.http;

public class MyAPI {
    /**
     * Declared before the URLs, so its value is already set when they are built. Assigning it
     * later does not change any URL that was already computed, because each one is a separate
     * string.
     */
    static String BaseUrl = "";
    public static String urlUserPage = BaseUrl + "/app/morin/User/page";
    public static String urlAddUser = BaseUrl + "/app/morin/User/add";
    public static String urlUpdateUser = BaseUrl + "/app/morin/User/update";

    public static String urlAddFavoriteSong = BaseUrl + "/app/morin/FavoriteSong/add";
    public static String urlDeleteFavoriteSong = BaseUrl + "/app/morin/FavoriteSong/delete";
    public static String urlFavoriteSongPage = BaseUrl + "/app/morin/FavoriteSong/page";

    public static String urlAddUserFavoriteSong = BaseUrl + "/app/morin/UserFavoriteSong/add";
    public static String urlDeleteUserFavoriteSong = BaseUrl + "/app/morin/UserFavoriteSong/delete";
    public static String urlUserFavoriteSongPage = BaseUrl + "/app/morin/UserFavoriteSong/page";

    public static String urlAddFavoriteSongs = BaseUrl + "/app/morin/FavoriteSongs/add";
    public static String urlUpdateFavoriteSongs = BaseUrl + "/app/morin/FavoriteSongs/update";
    public static String urlDeleteFavoriteSongs = BaseUrl + "/app/morin/FavoriteSongs/delete";
    public static String urlFavoriteSongsPage = BaseUrl + "/app/morin/FavoriteSongs/page";

    public static String UserFavoriteSongsAdd = BaseUrl + "/app/morin/UserFavoriteSongs/add";
    public static String UserFavoriteSongsUpdate = BaseUrl + "/app/morin/UserFavoriteSongs/update";
    public static String UserFavoriteSongsDelete = BaseUrl + "/app/morin/UserFavoriteSongs/delete";
    public static String UserFavoriteSongsPage = BaseUrl + "/app/morin/UserFavoriteSongs/page";
}
