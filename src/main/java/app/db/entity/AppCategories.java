/*
 * The four store details of one installed package, kept in the app_sha, app_cate,
 * app_market_name and app_store_name columns of AppListDetails.
 */
package app.db.entity;

public final class AppCategories {

    public final String first;
    public final String second;
    public final String third;
    public final String fourth;

    public AppCategories(String sha, String category, String marketName, String storeName) {
        this.first = sha;
        this.second = category;
        this.third = marketName;
        this.fourth = storeName;
    }
}
