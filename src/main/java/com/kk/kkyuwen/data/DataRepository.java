/*
 * Loads the category list and the banner list over HTTP, using ResponseCache entries either as a
 * fallback or first, and turns the JSON bodies into CategoryListResult and BannerResponse objects.
 * loadCategoryList goes to the network first for page 1 and to the cache first for later pages.
 * loadBannerList always tries the network first and falls back to the cache. A network body is
 * written to the cache before it is parsed. Both parse methods return null when the status field
 * is not 200 or on any JSON exception, which they report through EventLogger.logError, so callers
 * see null both for failed loads and for bad payloads.
 */
package com.kk.kkyuwen.data;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedList;

import com.kk.kkyuwen.stats.EventLogger;
import com.kk.kkyuwen.data.model.BannerResponse;
import com.kk.kkyuwen.network.HttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataRepository {

    public static final String TOKEN_PREFIX = "";
    public static final String TOKEN_SUFFIX = "";
    public static final String STATUS_KEY = "status";
    public static final String MESSAGE_KEY = "message";
    public static final String DATA_KEY = "data";
    public static final String ITEM_KEY = "";
    public static final String NAME_KEY = "name";
    public static final String IMAGE_URL_KEY = "imageUrl";
    public static final String CREATE_TIME_KEY = "createTime";
    public static final String TOTAL_KEY = "total";
    public static final String PAGE_COUNT_KEY = "pageCount";
    public static final String PAGE_SIZE_KEY = "pageSize";
    public static final String CATE_NAME_KEY = "cateName";

    private static final String CHANNEL_PARAM = "channel";
    public static final String PAGE_PARAM = "page";
    public static final String SIZE_PARAM = "size";
    public static final String TOKEN_PARAM = "token";
    private static final String GROUP_PARAM = "group";
    public static final String APP_PARAM = "app";

    public static final String CATEGORY_LIST_URL = "http://cms.example/app/category/listCategoryByApp.do?";
    private static final String BANNER_LIST_URL = "http://cms.example/banner/list.do?";
    /**
     * Passed to ResponseCache.put with every body this class stores.
     */
    private static final int CACHE_SECONDS = 1800;

    /**
     * Shared instance, created by the first getInstance call.
     */
    private static DataRepository instance;

    /**
     * Parsed category page; parseCategoryList returns one only when statusCode is 200, and its
     * items have unique keys.
     */
    public static class CategoryListResult {
        public int statusCode;
        public String message;
        public ArrayList<CategoryItem> items;
        public int total;
        public int pageCount;
        public int pageSize;
    }

    /**
     * One entry of the data array; key is the field used to drop duplicates.
     */
    public static class CategoryItem {
        public String key;
        public String name;
        public String imageUrl;
        public long createTime;
        public String categoryName;
    }

    private DataRepository() {
    }

    public static DataRepository getInstance() {
        if (instance == null) {
            instance = new DataRepository();
        }
        return instance;
    }

    public CategoryListResult loadCategoryList(int page, int size, Context context) {
        // The token hashes the page digits followed by the size digits. The whole URL string is
        // also the cache key, so each page and size pair has its own entry.
        String url = "http://cms.example/app/category/listCategoryByApp.do?app=yuwen100&page=" + page + "&size=" + size + "&token=" + NetUtils.hash((String.valueOf(page)+ String.valueOf(size) + "").getBytes());
        CategoryListResult result = null;

        // The do/while(false) body runs once; each break leaves it early once a result has been
        // chosen.
        do {
            // Page 1 is always requested from the server first, so the first screen reflects the
            // server when it answers; later pages read the cache first.
            if (page == 1) {
                // network request first
                int statusCode;
                // Any 200 response with a non-empty body leaves this labeled block through break
                // outerLoop and skips the cache fallback, even when parsing yields null.
                outerLoop:
                {
                    ValueHolder<String> responseBody = new ValueHolder<>(null);
                    if ((statusCode = HttpUtil.httpGetString(url, responseBody)) == 200 && !TextUtils.isEmpty(responseBody.value)) {
                        EventLogger.logEvent(context, "news_network_request", "news_network_request_article_list_key", "true");
                        if (statusCode == 200 && responseBody.value != null && !TextUtils.isEmpty(responseBody.value)) {
                            // The old entry is removed before put, so the fresh body replaces it.
                            ResponseCache.getInstance(context).remove(url);
                            ResponseCache.getInstance(context).put(url, responseBody.value, CACHE_SECONDS, true);
                            result = this.parseCategoryList(responseBody.value);
                        }
                        break outerLoop;

                    }
                    // Reached only when the request failed or the body was empty; the cache is
                    // then the fallback, and result stays null if it is empty too.
                    EventLogger.logEvent(context, "news_network_request", "news_network_request_article_list_key", "false");

                    // get from cache
                    String cachedResponse = ResponseCache.getInstance(context).get(url);
                    if (!TextUtils.isEmpty(cachedResponse)) {
                        result = this.parseCategoryList(cachedResponse);
                        break;
                    }
                }

            } else if (page > 1) {
                // cache first
                String cachedResponse = ResponseCache.getInstance(context).get(url);
                // A cached page is returned without any network call, so later pages are not
                // refreshed while a cache entry is returned.
                if (!TextUtils.isEmpty(cachedResponse)) {
                    result = this.parseCategoryList(cachedResponse);
                }
                // network if cache missing
                else {
                    ValueHolder<String> responseBody = new ValueHolder<>(null);
                    int statusCode;
                    if ((statusCode = HttpUtil.httpGetString(url, responseBody)) == 200 && !TextUtils.isEmpty(responseBody.value)) {
                        EventLogger.logEvent(context, "news_network_request", "news_network_request_article_list_key", "true");
                        if (statusCode == 200 && responseBody.value != null && !TextUtils.isEmpty(responseBody.value)) {
                            ResponseCache.getInstance(context).put(url, responseBody.value, CACHE_SECONDS, true);
                        }
                        // The cache write above does not check the body's status field, so a body
                        // whose status is not 200 is still cached even though parsing returns
                        // null.
                        result = this.parseCategoryList(responseBody.value);
                    } else {
                        // The cache was already found empty, so a failed request leaves result
                        // null.
                        EventLogger.logEvent(context, "news_network_request", "news_network_request_article_list_key", "false");
                    }
                }

            } else {
                // A page of zero or less reaches only PageValidator.check, and result is still
                // null after this branch.
                PageValidator.check(page);
            }

        } while (false);

        return result;
    }

    /**
     * status must be 200; then message, total, pageCount, pageSize and the data array are read.
     * getInt and getString throw on a missing key, which lands in the catch and yields null.
     */
    private CategoryListResult parseCategoryList(String json) {
        CategoryListResult result = new CategoryListResult();

        try {
            JSONObject object = new JSONObject(json);

            result.statusCode = object.getInt(DataRepository.STATUS_KEY);
            if (result.statusCode == 200) {
                result.message = object.getString(DataRepository.MESSAGE_KEY);
                result.total = object.getInt(DataRepository.TOTAL_KEY);
                result.pageCount = object.getInt(DataRepository.PAGE_COUNT_KEY);
                result.pageSize = object.getInt(DataRepository.PAGE_SIZE_KEY);
                result.items = new ArrayList<>();
                JSONArray jsonArray = object.getJSONArray(DataRepository.DATA_KEY);
                // The duplicate test is a linear scan over the items kept so far, so the first
                // item with a given key wins; n items cost up to about n²/2 comparisons.
                for (int i = 0; i < jsonArray.length(); ++i) {
                    JSONObject itemObject = (JSONObject) jsonArray.get(i);
                    final CategoryItem item = new CategoryItem();
                    item.key = itemObject.getString(DataRepository.ITEM_KEY);
                    // remove duplicated category
                    boolean duplicate = false;
                    for (CategoryItem listItem : result.items) {
                        if (listItem.key.equals(item.key)) {
                            duplicate = true;
                            break;
                        }
                    }
                    // The other fields are read only for a new key, so a duplicate entry that
                    // lacks them does not fail the parse.
                    if (!duplicate) {
                        item.name = itemObject.getString(DataRepository.NAME_KEY);
                        item.imageUrl = itemObject.getString(DataRepository.IMAGE_URL_KEY);
                        item.createTime = itemObject.getLong(DataRepository.CREATE_TIME_KEY);
                        item.categoryName = itemObject.getString(DataRepository.CATE_NAME_KEY);
                        result.items.add(item);
                    }
                }
            } else {
                result = null;
            }

        } catch (Exception e) {
            // The logged position is this method's own frame, taken from the new Throwable, not
            // the place the JSON error was thrown; e.toString() adds the exception type and
            // message.
            final StackTraceElement trace = new Throwable().getStackTrace()[0];
            final String position = trace.getFileName() + ":" + trace.getLineNumber();
            final String detail = e.toString();
            result = null;
            EventLogger.logError(position, detail);
        }

        return result;
    }

    /**
     * group and the channel from NetUtils.getChannel form the URL, which is also the cache key.
     */
    public BannerResponse loadBannerList(Context context, int group) {
        BannerResponse result = null;

        String url = "http://cms.example/banner/list.do?group=" + group + "&channel=" + NetUtils.getChannel(context) + "&platform=android";
        ValueHolder<String> responseBody = new ValueHolder<>(null);
        int statusCode;

        do {
            // network request first
            if ((statusCode = HttpUtil.httpGetString(url, responseBody)) == 200 && !TextUtils.isEmpty(responseBody.value)) {
                // The body is cached before it is parsed, so the cached copy exists even if
                // parsing returns null.
                ResponseCache.getInstance(context).put(url, responseBody.value, CACHE_SECONDS, false);
                result = this.parseBannerList(responseBody.value);
                break;
            }

            // get from cache
            String cachedResponse;
            // Fallback when the request failed or the body was empty; if both miss, result stays
            // null.
            if (!TextUtils.isEmpty((cachedResponse = ResponseCache.getInstance(context).get(url)))) {
                result = this.parseBannerList(cachedResponse);
                break;
            }
        } while (false);

        return result;
    }

    /**
     * Same envelope as the category list but with no paging fields and no duplicate removal. Every
     * item must carry all eight fields, with targetType as an int, or the whole parse returns
     * null.
     */
    private BannerResponse parseBannerList(String json) {
        BannerResponse result = new BannerResponse();

        try {
            JSONObject object = new JSONObject(json);

            result.statusCode = object.getInt(DataRepository.STATUS_KEY);
            if (result.statusCode == 200) {
                result.message = object.getString(DataRepository.MESSAGE_KEY);
                result.items = new LinkedList();
                JSONArray jsonArray = object.getJSONArray(DataRepository.DATA_KEY);
                for (int i = 0; i < jsonArray.length(); ++i) {
                    JSONObject itemObject = (JSONObject) jsonArray.get(i);
                    BannerResponse.BannerItem item = new BannerResponse.BannerItem();
                    item.key = itemObject.getString(DataRepository.ITEM_KEY);
                    item.name = itemObject.getString(DataRepository.NAME_KEY);
                    item.imageUrl = itemObject.getString(DataRepository.IMAGE_URL_KEY);
                    item.targetType = itemObject.getInt("targetType");
                    item.targetId = itemObject.getString("targetId");
                    item.targetUrl = itemObject.getString("targetUrl");
                    item.categoryId = itemObject.getString("categoryId");
                    item.categoryName = itemObject.getString("categoryName");
                    result.items.add(item);
                }
            } else {
                result = null;
            }

        } catch (Exception e) {
            final StackTraceElement trace = new Throwable().getStackTrace()[0];
            final String position = trace.getFileName() + ":" + trace.getLineNumber();
            final String detail = e.toString();
            result = null;
            EventLogger.logError(position, detail);
        }

        return result;
    }


}
