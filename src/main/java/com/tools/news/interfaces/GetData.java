/*
 * Fetches the app's content lists and category names from an HTTP JSON service and turns each
 * response into beans (Post, Video, Jokes) or simple strings, and also runs the two-step OAuth
 * user lookup against the Weixin API and posts user data and likes. Every method is independent:
 * it builds a URL, calls HttpGetUtil or HttpPostUtil, expects a top-level JSON array (or object
 * for the OAuth calls), and maps the fields it finds. The only shared state is the Context handed
 * to every GET. Failures never propagate: each method catches all exceptions and returns an empty
 * or partial collection, an empty string, or null. The two OAuth methods are meant to be chained,
 * since getWxUserInfo needs the access_token and openid that getWxUserId returns.
 */
package com.tools.news.interfaces;

import android.content.Context;

import com.tools.news.bean.Jokes;
import com.tools.news.bean.Post;
import com.tools.news.bean.UserInfo;
import com.tools.news.bean.Video;
import com.tools.news.tools.AppUtil;
import com.tools.news.tools.HttpGetUtil;
import com.tools.news.tools.HttpPostUtil;
import com.tools.news.tools.LogCat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取数据
 */
public class GetData {

    /**
     * Context passed to every HttpGetUtil.get call; the POST helpers below do not use it.
     */
    private Context context;

    public GetData(Context context) {
        this.context = context;
    }

    /**
     * Returns the raw JSON text of the home-page category response, so the caller can keep or
     * reuse it and then parse it with getMainClassify.
     */
    public String getMainClassifyJson() {
        String json = null;
        try {
            // AppUtil.lingkendString is appended verbatim right after the "?", and nothing is
            // inserted between them, so any separator it needs must already be inside the string.
            // The same holds for every other URL that appends it.
            json = HttpGetUtil.get(context, "http://api.example/api/mh/getMakeComplaintsHomePage.php?" + AppUtil.lingkendString);
            LogCat.log("getMainClassifyJson：" + json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // null means the request threw; otherwise the caller gets whatever HttpGetUtil returned,
        // which may be empty.
        return json;
    }

    /**
     * Parses the JSON text from getMainClassifyJson into a map from group key to that group's
     * "id:name" category strings. Because the result is a HashMap, the order of groups in the
     * response is lost, and two groups with the same name and show flag overwrite each other, so
     * the later one wins.
     */
    public Map<String, List<String>> getMainClassify(String json) {
        Map<String, List<String>> maps = new HashMap<String, List<String>>();
        try {
            // A null or empty input skips parsing and returns an empty map rather than null.
            if (null != json && !json.equals("")) {
                JSONArray jsonArrayInfo = new JSONArray(json);
                for (int i = 0; i < jsonArrayInfo.length(); i++) {
                    JSONObject jsonInfo = jsonArrayInfo.getJSONObject(i);
                    // A group is kept only if it has all three keys. A group missing "show", for
                    // example, is dropped silently instead of getting a default flag.
                    if (jsonInfo.has("name") && jsonInfo.has("classification") && jsonInfo.has("show")) {
                        JSONArray jsonArray = jsonInfo.getJSONArray("classification");
                        List<String> items = new ArrayList<String>();
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject json_data = jsonArray.getJSONObject(j);
                            if (json_data.has("id") && json_data.has("name")) {
                                // Entries lacking "id" or "name" are skipped. For id 3 and name
                                // "Funny" the stored string is "3:Funny". Any colon inside the
                                // name stays as it is, because the two parts are only joined here.
                                items.add(json_data.getString("id") + ":" + json_data.getString("name"));
                            }
                        }
                        // The show flag is encoded as a trailing digit on the key: name "Hot" with
                        // show true gives "Hot1", with show false "Hot0". Readers of the map must
                        // strip that last character to recover the name.
                        maps.put(jsonInfo.getString("name") + (jsonInfo.getBoolean("show") ? "1" : "0"), items);
                    }
                }
            }
        } catch (Exception ex) {
            // Any parse error stops the loop. Groups already put before the failure stay in the
            // returned map.
            ex.printStackTrace();
        }
        return maps;
    }

    /**
     * Loads one page of comment-bearing posts. Each array element becomes a Post, and the nested
     * "user" object supplies the featured comment's author, text, like count and time. Every field
     * is optional, so a missing key leaves that Post property at whatever the bean's default is.
     */
    public List<Post> getHotCommentList(int page, int limit) {
        List<Post> classifyEntities = new ArrayList<Post>();
        try {
            // This is the same endpoint and query as getMainCommentList; the two methods differ
            // only in which fields they copy out.
            String json = HttpGetUtil.get(context, "http://api.example/api/mh/getComment.php?page=" + page + "&limit=" + limit + AppUtil.lingkendString);
            LogCat.log("getNewJsonData：" + json);
            // A null or empty body returns an empty list, the same result as a failed request.
            if (null != json && !json.equals("")) {
                JSONArray jsonArrayInfo = new JSONArray(json);
                for (int i = 0; i < jsonArrayInfo.length(); i++) {
                    JSONObject jsonInfo = jsonArrayInfo.getJSONObject(i);
                    Post classifyEntity = new Post();
                    if (jsonInfo.has("commentid")) {
                        classifyEntity.setPost_id(jsonInfo.getString("commentid"));
                    }
                    if (jsonInfo.has("title")) {
                        classifyEntity.setPost_title(jsonInfo.getString("title"));
                    }
                    if (jsonInfo.has("type")) {
                        // "type" is parsed as an integer. A non-numeric value such as "abc" throws
                        // NumberFormatException, which ends the whole loop in the outer catch, so
                        // later elements are lost too.
                        classifyEntity.setPost_type(Integer.parseInt(jsonInfo.getString("type")));
                    }
                    if (jsonInfo.has("style")) {
                        classifyEntity.setPost_style(jsonInfo.getString("style"));
                    }
                    if (jsonInfo.has("thumbnails")) {
                        classifyEntity.setPost_img_small1(jsonInfo.getString("thumbnails"));
                    }
                    if (jsonInfo.has("thumbnails1")) {
                        classifyEntity.setPost_img_small2(jsonInfo.getString("thumbnails1"));
                    }
                    if (jsonInfo.has("thumbnails2")) {
                        classifyEntity.setPost_img_small3(jsonInfo.getString("thumbnails2"));
                    }
                    if (jsonInfo.has("time")) {
                        classifyEntity.setPost_createTime(jsonInfo.getString("time"));
                    }
                    if (jsonInfo.has("source")) {
                        classifyEntity.setPost_from(jsonInfo.getString("source"));
                    }
                    if (jsonInfo.has("bigImage")) {
                        classifyEntity.setPost_big_image(jsonInfo.getString("bigImage"));
                    }
                    if (jsonInfo.has("abstract")) {
                        classifyEntity.setPost_content(jsonInfo.getString("abstract"));
                    }
                    if (jsonInfo.has("commentNumber")) {
                        // The comment count from "commentNumber" is stored through
                        // setPost_addPraise, and is parsed as an integer with the same
                        // abort-on-bad-number behaviour as "type".
                        classifyEntity.setPost_addPraise(Integer.parseInt(jsonInfo.getString("commentNumber")));
                    }
                    // getJSONObject throws if "user" is present but is not an object, and that
                    // also ends the loop via the catch.
                    if (jsonInfo.has("user")) {
                        JSONObject jsonInfo1 = jsonInfo.getJSONObject("user");
                        if (jsonInfo1.has("id")) {
                            classifyEntity.setPost_commentId(jsonInfo1.getString("id"));
                        }
                        if (jsonInfo1.has("mb_nick_name")) {
                            classifyEntity.setPost_commentUserName(jsonInfo1.getString("mb_nick_name"));
                        }
                        if (jsonInfo1.has("mb_head_url")) {
                            classifyEntity.setPost_commentUserIcon(jsonInfo1.getString("mb_head_url"));
                        }
                        if (jsonInfo1.has("reply_content")) {
                            classifyEntity.setPost_commentContent(jsonInfo1.getString("reply_content"));
                        }
                        if (jsonInfo1.has("agree_count")) {
                            classifyEntity.setPost_commentCount(jsonInfo1.getString("agree_count"));
                        }
                        if (jsonInfo1.has("pub_time")) {
                            classifyEntity.setPost_commentCreateDate(jsonInfo1.getString("pub_time"));
                        }
                    }
                    // Every Post built by the list methods is tagged with the fixed property
                    // "collection". getCommentList and getVideoCommentList do not set it.
                    classifyEntity.setPost_property("collection");
                    // The Post is added only after all of its fields are read. An element whose
                    // parsing throws is therefore never in the list, while earlier elements are.
                    classifyEntities.add(classifyEntity);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The list may be empty or partial. A request failure and an empty page look the same to
        // the caller.
        return classifyEntities;
    }

    /**
     * Same element mapping as getHotCommentList, including the nested "user" comment, but read
     * from a different endpoint that takes the same page and limit.
     */
    public List<Post> getTimeCommentList(int page, int limit) {
        List<Post> classifyEntities = new ArrayList<Post>();
        try {
            // page and limit are sent as given, with no range check here.
            String json = HttpGetUtil.get(context, "http://api.example/api/mh/getTimeComment.php?page=" + page + "&limit=" + limit + AppUtil.lingkendString);
            LogCat.log("getNewJsonData：" + json);
            if (null != json && !json.equals("")) {
                JSONArray jsonArrayInfo = new JSONArray(json);
                for (int i = 0; i < jsonArrayInfo.length(); i++) {
                    JSONObject jsonInfo = jsonArrayInfo.getJSONObject(i);
                    Post classifyEntity = new Post();
                    if (jsonInfo.has("commentid")) {
                        classifyEntity.setPost_id(jsonInfo.getString("commentid"));
                    }
                    if (jsonInfo.has("title")) {
                        classifyEntity.setPost_title(jsonInfo.getString("title"));
                    }
                    if (jsonInfo.has("type")) {
                        classifyEntity.setPost_type(Integer.parseInt(jsonInfo.getString("type")));
                    }
                    if (jsonInfo.has("style")) {
                        classifyEntity.setPost_style(jsonInfo.getString("style"));
                    }
                    if (jsonInfo.has("thumbnails")) {
                        classifyEntity.setPost_img_small1(jsonInfo.getString("thumbnails"));
                    }
                    if (jsonInfo.has("thumbnails1")) {
                        classifyEntity.setPost_img_small2(jsonInfo.getString("thumbnails1"));
                    }
                    if (jsonInfo.has("thumbnails2")) {
                        classifyEntity.setPost_img_small3(jsonInfo.getString("thumbnails2"));
                    }
                    if (jsonInfo.has("time")) {
                        classifyEntity.setPost_createTime(jsonInfo.getString("time"));
                    }
                    if (jsonInfo.has("source")) {
                        classifyEntity.setPost_from(jsonInfo.getString("source"));
                    }
                    if (jsonInfo.has("bigImage")) {
                        classifyEntity.setPost_big_image(jsonInfo.getString("bigImage"));
                    }
                    if (jsonInfo.has("abstract")) {
                        classifyEntity.setPost_content(jsonInfo.getString("abstract"));
                    }
                    if (jsonInfo.has("commentNumber")) {
                        classifyEntity.setPost_addPraise(Integer.parseInt(jsonInfo.getString("commentNumber")));
                    }
                    if (jsonInfo.has("user")) {
                        JSONObject jsonInfo1 = jsonInfo.getJSONObject("user");
                        if (jsonInfo1.has("id")) {
                            classifyEntity.setPost_commentId(jsonInfo1.getString("id"));
                        }
                        if (jsonInfo1.has("mb_nick_name")) {
                            classifyEntity.setPost_commentUserName(jsonInfo1.getString("mb_nick_name"));
                        }
                        if (jsonInfo1.has("mb_head_url")) {
                            classifyEntity.setPost_commentUserIcon(jsonInfo1.getString("mb_head_url"));
                        }
                        if (jsonInfo1.has("reply_content")) {
                            classifyEntity.setPost_commentContent(jsonInfo1.getString("reply_content"));
                        }
                        if (jsonInfo1.has("agree_count")) {
                            classifyEntity.setPost_commentCount(jsonInfo1.getString("agree_count"));
                        }
                        if (jsonInfo1.has("pub_time")) {
                            classifyEntity.setPost_commentCreateDate(jsonInfo1.getString("pub_time"));
                        }
                    }
                    classifyEntity.setPost_property("collection");
                    classifyEntities.add(classifyEntity);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return classifyEntities;
    }

    /**
     * Same element mapping as getHotCommentList and getTimeCommentList, read from a third endpoint
     * with the same paging parameters.
     */
    public List<Post> getDateCommentList(int page, int limit) {
        List<Post> classifyEntities = new ArrayList<Post>();
        try {
            String json = HttpGetUtil.get(context, "http://api.example/api/mh/getDateComment.php?page=" + page + "&limit=" + limit + AppUtil.lingkendString);
            LogCat.log("getNewJsonData：" + json);
            if (null != json && !json.equals("")) {
                JSONArray jsonArrayInfo = new JSONArray(json);
                for (int i = 0; i < jsonArrayInfo.length(); i++) {
                    JSONObject jsonInfo = jsonArrayInfo.getJSONObject(i);
                    Post classifyEntity = new Post();
                    if (jsonInfo.has("commentid")) {
                        classifyEntity.setPost_id(jsonInfo.getString("commentid"));
                    }
                    if (jsonInfo.has("title")) {
                        classifyEntity.setPost_title(jsonInfo.getString("title"));
                    }
                    if (jsonInfo.has("type")) {
                        classifyEntity.setPost_type(Integer.parseInt(jsonInfo.getString("type")));
                    }
                    if (jsonInfo.has("style")) {
                        classifyEntity.setPost_style(jsonInfo.getString("style"));
                    }
                    if (jsonInfo.has("thumbnails")) {
                        classifyEntity.setPost_img_small1(jsonInfo.getString("thumbnails"));
                    }
                    if (jsonInfo.has("thumbnails1")) {
                        classifyEntity.setPost_img_small2(jsonInfo.getString("thumbnails1"));
                    }
                    if (jsonInfo.has("thumbnails2")) {
                        classifyEntity.setPost_img_small3(jsonInfo.getString("thumbnails2"));
                    }
                    if (jsonInfo.has("time")) {
                        classifyEntity.setPost_createTime(jsonInfo.getString("time"));
                    }
                    if (jsonInfo.has("source")) {
                        classifyEntity.setPost_from(jsonInfo.getString("source"));
                    }
                    if (jsonInfo.has("bigImage")) {
                        classifyEntity.setPost_big_image(jsonInfo.getString("bigImage"));
                    }
                    if (jsonInfo.has("abstract")) {
                        classifyEntity.setPost_content(jsonInfo.getString("abstract"));
                    }
                    if (jsonInfo.has("commentNumber")) {
                        classifyEntity.setPost_addPraise(Integer.parseInt(jsonInfo.getString("commentNumber")));
                    }
                    if (jsonInfo.has("user")) {
                        JSONObject jsonInfo1 = jsonInfo.getJSONObject("user");
                        if (jsonInfo1.has("id")) {
                            classifyEntity.setPost_commentId(jsonInfo1.getString("id"));
                        }
                        if (jsonInfo1.has("mb_nick_name")) {
                            classifyEntity.setPost_commentUserName(jsonInfo1.getString("mb_nick_name"));
                        }
                        if (jsonInfo1.has("mb_head_url")) {
                            classifyEntity.setPost_commentUserIcon(jsonInfo1.getString("mb_head_url"));
                        }
                        if (jsonInfo1.has("reply_content")) {
                            classifyEntity.setPost_commentContent(jsonInfo1.getString("reply_content"));
                        }
                        if (jsonInfo1.has("agree_count")) {
                            classifyEntity.setPost_commentCount(jsonInfo1.getString("agree_count"));
                        }
                        if (jsonInfo1.has("pub_time")) {
                            classifyEntity.setPost_commentCreateDate(jsonInfo1.getString("pub_time"));
                        }
                    }
                    classifyEntity.setPost_property("collection");
                    classifyEntities.add(classifyEntity);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return classifyEntities;
    }

    /**
     * Loads one page of a category by id and maps each element to a Video instead of a Post. It
     * calls the same endpoint and query as getClassificationPostListById, so the same response can
     * feed either bean type.
     */
    public List<Video> getVideoPostListById(int page, int limit, int id) {
        List<Video> classifyEntities = new ArrayList<Video>();
        try {
            // id is the numeric category id; page, limit and id are concatenated in that order
            // before AppUtil.lingkendString.
            String json = HttpGetUtil.get(context, "http://api.example/api/mh/getClassificationMakeComplaintsInfo.php?page=" + page + "&limit=" + limit + "&id=" + id + AppUtil.lingkendString);
            LogCat.log("getNewJsonData：" + json);
            if (null != json && !json.equals("")) {
                JSONArray jsonArrayInfo = new JSONArray(json);
                for (int i = 0; i < jsonArrayInfo.length(); i++) {
                    JSONObject jsonInfo = jsonArrayInfo.getJSONObject(i);
                    Video classifyEntity = new Video();
                    if (jsonInfo.has("commentid")) {
                        classifyEntity.setVideo_id(jsonInfo.getString("commentid"));
                    }
                    if (jsonInfo.has("title")) {
                        classifyEntity.setVideo_title(jsonInfo.getString("title"));
                    }
                    if (jsonInfo.has("videosource")) {
                        classifyEntity.setVideo_from(jsonInfo.getString("videosource"));
                    }
                    if (jsonInfo.has("mp4_url")) {
                        classifyEntity.setVideo_url(jsonInfo.getString("mp4_url"));
                    }
                    // All Video fields, including length, play count and comment count, are copied
                    // as strings without parsing. This mapping therefore has no
                    // NumberFormatException path, unlike the Post mappings.
                    if (jsonInfo.has("length")) {
                        classifyEntity.setVideo_length(jsonInfo.getString("length"));
                    }
                    if (jsonInfo.has("style")) {
                        classifyEntity.setVideo_style(jsonInfo.getString("style"));
                    }
                    if (jsonInfo.has("cover")) {
                        classifyEntity.setVideo_pic(jsonInfo.getString("cover"));
                    }
                    if (jsonInfo.has("playCount")) {
                        classifyEntity.setVideo_play_count(jsonInfo.getString("playCount"));
                    }
                    if (jsonInfo.has("ptime")) {
                        classifyEntity.setVideo_create_time(jsonInfo.getString("ptime"));
                    }
                    if (jsonInfo.has("commentNumber")) {
                        classifyEntity.setVideo_comment_count(jsonInfo.getString("commentNumber"));
                    }
                    // Every element is added even if none of the keys matched, which yields an
                    // empty Video bean.
                    classifyEntities.add(classifyEntity);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return classifyEntities;
    }

    /**
     * Loads one page of a category as Post beans from the same response that getVideoPostListById
     * reads as Video beans. It has no nested "user" block, but it copies "content" into the video
     * URL field.
     */
    public List<Post> getClassificationPostListById(int page, int limit, int id) {
        List<Post> classifyEntities = new ArrayList<Post>();
        try {
            String json = HttpGetUtil.get(context, "http://api.example/api/mh/getClassificationMakeComplaintsInfo.php?page=" + page + "&limit=" + limit + "&id=" + id + AppUtil.lingkendString);
            LogCat.log("getNewJsonData：" + json);
            if (null != json && !json.equals("")) {
                JSONArray jsonArrayInfo = new JSONArray(json);
                for (int i = 0; i < jsonArrayInfo.length(); i++) {
                    JSONObject jsonInfo = jsonArrayInfo.getJSONObject(i);
                    Post classifyEntity = new Post();
                    if (jsonInfo.has("commentid")) {
                        classifyEntity.setPost_id(jsonInfo.getString("commentid"));
                    }
                    if (jsonInfo.has("title")) {
                        classifyEntity.setPost_title(jsonInfo.getString("title"));
                    }
                    if (jsonInfo.has("type")) {
                        classifyEntity.setPost_type(Integer.parseInt(jsonInfo.getString("type")));
                    }
                    if (jsonInfo.has("style")) {
                        classifyEntity.setPost_style(jsonInfo.getString("style"));
                    }
                    if (jsonInfo.has("thumbnails")) {
                        classifyEntity.setPost_img_small1(jsonInfo.getString("thumbnails"));
                    }
                    if (jsonInfo.has("thumbnails1")) {
                        classifyEntity.setPost_img_small2(jsonInfo.getString("thumbnails1"));
                    }
                    if (jsonInfo.has("thumbnails2")) {
                        classifyEntity.setPost_img_small3(jsonInfo.getString("thumbnails2"));
                    }
                    if (jsonInfo.has("time")) {
                        classifyEntity.setPost_createTime(jsonInfo.getString("time"));
                    }
                    if (jsonInfo.has("source")) {
                        classifyEntity.setPost_from(jsonInfo.getString("source"));
                    }
                    if (jsonInfo.has("bigImage")) {
                        classifyEntity.setPost_big_image(jsonInfo.getString("bigImage"));
                    }
                    if (jsonInfo.has("abstract")) {
                        classifyEntity.setPost_content(jsonInfo.getString("abstract"));
                    }
                    if (jsonInfo.has("commentNumber")) {
                        classifyEntity.setPost_addPraise(Integer.parseInt(jsonInfo.getString("commentNumber")));
                    }
                    // The element's "content" text is stored through setPost_video_url.
                    if (jsonInfo.has("content")) {
                        classifyEntity.setPost_video_url(jsonInfo.getString("content"));
                    }
                    classifyEntity.setPost_property("collection");
                    classifyEntities.add(classifyEntity);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return classifyEntities;
    }

    /**
     * Loads one page of comments for the item whose id is commentId. Each element is a flat
     * comment with no nested object, and it becomes a Post that carries only comment fields.
     */
    public List<Post> getCommentList(int page, int limit, String commentId) {
        List<Post> classifyEntities = new ArrayList<Post>();
        try {
            // commentId is inserted into the query verbatim, without URL encoding.
            String json = HttpGetUtil.get(context, "http://api.example/api/mh/getMakeComplaintsCommentRanking.php?page=" + page + "&limit=" + limit + "&commentid=" + commentId + AppUtil.lingkendString);
            LogCat.log("getCommentList-json：" + json);
            if (null != json && !json.equals("")) {
                JSONArray jsonArrayInfo = new JSONArray(json);
                for (int i = 0; i < jsonArrayInfo.length(); i++) {
                    JSONObject jsonInfo = jsonArrayInfo.getJSONObject(i);
                    Post classifyEntity = new Post();
                    // The element's own "id" goes to the comment id field, while "commentid" is
                    // stored as the post id, linking the comment back to its item.
                    if (jsonInfo.has("id")) {
                        classifyEntity.setPost_commentId(jsonInfo.getString("id"));
                    }
                    if (jsonInfo.has("commentid")) {
                        classifyEntity.setPost_id(jsonInfo.getString("commentid"));
                    }
                    if (jsonInfo.has("mb_nick_name")) {
                        classifyEntity.setPost_commentUserName(jsonInfo.getString("mb_nick_name"));
                    }
                    if (jsonInfo.has("mb_head_url")) {
                        classifyEntity.setPost_commentUserIcon(jsonInfo.getString("mb_head_url"));
                    }
                    if (jsonInfo.has("reply_content")) {
                        classifyEntity.setPost_commentContent(jsonInfo.getString("reply_content"));
                    }
                    if (jsonInfo.has("agree_count")) {
                        classifyEntity.setPost_commentCount(jsonInfo.getString("agree_count"));
                    }
                    if (jsonInfo.has("pub_time")) {
                        classifyEntity.setPost_commentCreateDate(jsonInfo.getString("pub_time"));
                    }
                    // The "collection" property is not set here, unlike the post list methods.
                    classifyEntities.add(classifyEntity);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return classifyEntities;
    }

    /**
     * Same flat comment mapping as getCommentList, but read from the endpoint for comments on a
     * video item.
     */
    public List<Post> getVideoCommentList(int page, int limit, String commentid) {
        List<Post> classifyEntities = new ArrayList<Post>();
        try {
            // commentid is concatenated unencoded, just as in getCommentList.
            String json = HttpGetUtil.get(context, "http://api.example/api/mh/getMakeComplaintsCommentVideo.php?page=" + page + "&limit=" + limit + "&commentid=" + commentid + AppUtil.lingkendString);
            LogCat.log("getCommentList-json：" + json);
            if (null != json && !json.equals("")) {
                JSONArray jsonArrayInfo = new JSONArray(json);
                for (int i = 0; i < jsonArrayInfo.length(); i++) {
                    JSONObject jsonInfo = jsonArrayInfo.getJSONObject(i);
                    Post classifyEntity = new Post();
                    if (jsonInfo.has("id")) {
                        classifyEntity.setPost_commentId(jsonInfo.getString("id"));
                    }
                    if (jsonInfo.has("commentid")) {
                        classifyEntity.setPost_id(jsonInfo.getString("commentid"));
                    }
                    if (jsonInfo.has("mb_nick_name")) {
                        classifyEntity.setPost_commentUserName(jsonInfo.getString("mb_nick_name"));
                    }
                    if (jsonInfo.has("mb_head_url")) {
                        classifyEntity.setPost_commentUserIcon(jsonInfo.getString("mb_head_url"));
                    }
                    if (jsonInfo.has("reply_content")) {
                        classifyEntity.setPost_commentContent(jsonInfo.getString("reply_content"));
                    }
                    if (jsonInfo.has("agree_count")) {
                        classifyEntity.setPost_commentCount(jsonInfo.getString("agree_count"));
                    }
                    if (jsonInfo.has("pub_time")) {
                        classifyEntity.setPost_commentCreateDate(jsonInfo.getString("pub_time"));
                    }
                    classifyEntities.add(classifyEntity);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return classifyEntities;
    }

    /**
     * Returns the news categories as "id:name" strings in the order the server sends them. An
     * entry missing either key is skipped, and a failure returns whatever was collected before it.
     */
    public List<String> getPostClassifications() {
        List<String> items = new ArrayList<String>();
        try {
            String json = HttpGetUtil.get(context, "http://api.example/api/mh/getNewsClassification.php?" + AppUtil.lingkendString);
            LogCat.log("getPostTitles-json：" + json);
            if (null != json && !json.equals("")) {
                JSONArray jsonArrayInfo = new JSONArray(json);
                for (int i = 0; i < jsonArrayInfo.length(); i++) {
                    JSONObject jsonInfo = jsonArrayInfo.getJSONObject(i);
                    if (jsonInfo.has("id") && jsonInfo.has("name")) {
                        // For example, id 7 with name "Sports" is stored as "7:Sports".
                        items.add(jsonInfo.getString("id") + ":" + jsonInfo.getString("name"));
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return items;
    }

    /**
     * Returns the video categories in the same "id:name" format and with the same skipping rules
     * as getPostClassifications.
     */
    public List<String> getVideoClassifications() {
        List<String> items = new ArrayList<String>();
        try {
            // Only AppUtil.lingkendString follows the "?"; this request takes no paging
            // parameters.
            String json = HttpGetUtil.get(context, "http://api.example/api/mh/getMakeComplatintsVideoClassification.php?" + AppUtil.lingkendString);
            LogCat.log("getPostTitles-json：" + json);
            if (null != json && !json.equals("")) {
                JSONArray jsonArrayInfo = new JSONArray(json);
                for (int i = 0; i < jsonArrayInfo.length(); i++) {
                    JSONObject jsonInfo = jsonArrayInfo.getJSONObject(i);
                    if (jsonInfo.has("id") && jsonInfo.has("name")) {
                        items.add(jsonInfo.getString("id") + ":" + jsonInfo.getString("name"));
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return items;
    }

    /**
     * Reads the same endpoint and paging as getHotCommentList, but ignores the nested "user"
     * comment and copies "content" into the video URL field instead.
     */
    public List<Post> getMainCommentList(int page, int limit) {
        List<Post> classifyEntities = new ArrayList<Post>();
        try {
            String json = HttpGetUtil.get(context, "http://api.example/api/mh/getComment.php?page=" + page + "&limit=" + limit + AppUtil.lingkendString);
            LogCat.log("getNewJsonData：" + json);
            if (null != json && !json.equals("")) {
                JSONArray jsonArrayInfo = new JSONArray(json);
                for (int i = 0; i < jsonArrayInfo.length(); i++) {
                    JSONObject jsonInfo = jsonArrayInfo.getJSONObject(i);
                    Post classifyEntity = new Post();
                    if (jsonInfo.has("commentid")) {
                        classifyEntity.setPost_id(jsonInfo.getString("commentid"));
                    }
                    if (jsonInfo.has("title")) {
                        classifyEntity.setPost_title(jsonInfo.getString("title"));
                    }
                    if (jsonInfo.has("type")) {
                        classifyEntity.setPost_type(Integer.parseInt(jsonInfo.getString("type")));
                    }
                    if (jsonInfo.has("style")) {
                        classifyEntity.setPost_style(jsonInfo.getString("style"));
                    }
                    if (jsonInfo.has("thumbnails")) {
                        classifyEntity.setPost_img_small1(jsonInfo.getString("thumbnails"));
                    }
                    if (jsonInfo.has("thumbnails1")) {
                        classifyEntity.setPost_img_small2(jsonInfo.getString("thumbnails1"));
                    }
                    if (jsonInfo.has("thumbnails2")) {
                        classifyEntity.setPost_img_small3(jsonInfo.getString("thumbnails2"));
                    }
                    if (jsonInfo.has("time")) {
                        classifyEntity.setPost_createTime(jsonInfo.getString("time"));
                    }
                    if (jsonInfo.has("source")) {
                        classifyEntity.setPost_from(jsonInfo.getString("source"));
                    }
                    if (jsonInfo.has("bigImage")) {
                        classifyEntity.setPost_big_image(jsonInfo.getString("bigImage"));
                    }
                    if (jsonInfo.has("abstract")) {
                        classifyEntity.setPost_content(jsonInfo.getString("abstract"));
                    }
                    if (jsonInfo.has("commentNumber")) {
                        classifyEntity.setPost_addPraise(Integer.parseInt(jsonInfo.getString("commentNumber")));
                    }
                    // The "content" text goes into the video URL field, as in
                    // getClassificationPostListById.
                    if (jsonInfo.has("content")) {
                        classifyEntity.setPost_video_url(jsonInfo.getString("content"));
                    }
                    classifyEntity.setPost_property("collection");
                    classifyEntities.add(classifyEntity);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return classifyEntities;
    }

    /**
     * Loads one page of jokes into Jokes beans. Each of the eight string fields gets an empty
     * string whenever the key is missing or its value is empty, so every setter receives a
     * non-null value.
     */
    public List<Jokes> getJokesList(int page, int limit) {
        List<Jokes> classifyEntities = new ArrayList<Jokes>();
        try {
            // Here page and limit come after AppUtil.lingkendString, the reverse of the other list
            // URLs.
            String json = HttpGetUtil.get(context, "http://api.example/api/mh/getJokesAll.php?" + AppUtil.lingkendString + "&page=" + page + "&limit=" + limit);
            LogCat.log("getJokesList：" + json);
            if (null != json && !json.equals("")) {
                JSONArray jsonArrayInfo = new JSONArray(json);
                int arrayLen = jsonArrayInfo.length();
                // With an empty array the loop is skipped and an empty list is returned.
                if (arrayLen > 0) {
                    for (int i = 0; i < arrayLen; i++) {
                        JSONObject jsonInfo = jsonArrayInfo.getJSONObject(i);
                        Jokes classifyEntity = new Jokes();
                        // Each field follows the same three-way pattern. If "id" is "42" the bean
                        // gets "42"; if "id" is "" or the key is absent, the bean gets "".
                        if (jsonInfo.has("id")) {
                            if (null != jsonInfo.getString("id") && !"".equals(jsonInfo.getString("id"))) {
                                classifyEntity.setId(jsonInfo.getString("id"));
                            } else {
                                classifyEntity.setId("");
                            }
                        } else {
                            classifyEntity.setId("");
                        }
                        if (jsonInfo.has("name")) {
                            if (null != jsonInfo.getString("name") && !"".equals(jsonInfo.getString("name"))) {
                                classifyEntity.setName(jsonInfo.getString("name"));
                            } else {
                                classifyEntity.setName("");
                            }
                        } else {
                            classifyEntity.setName("");
                        }
                        if (jsonInfo.has("commend")) {
                            if (null != jsonInfo.getString("commend") && !"".equals(jsonInfo.getString("commend"))) {
                                classifyEntity.setCommend(jsonInfo.getString("commend"));
                            } else {
                                classifyEntity.setCommend("");
                            }
                        } else {
                            classifyEntity.setCommend("");
                        }
                        if (jsonInfo.has("createtime")) {
                            if (null != jsonInfo.getString("createtime") && !"".equals(jsonInfo.getString("createtime"))) {
                                classifyEntity.setCreatetime(jsonInfo.getString("createtime"));
                            } else {
                                classifyEntity.setCreatetime("");
                            }
                        } else {
                            classifyEntity.setCreatetime("");
                        }
                        if (jsonInfo.has("text")) {
                            if (null != jsonInfo.getString("text") && !"".equals(jsonInfo.getString("text"))) {
                                classifyEntity.setText(jsonInfo.getString("text"));
                            } else {
                                classifyEntity.setText("");
                            }
                        } else {
                            classifyEntity.setText("");
                        }
                        if (jsonInfo.has("type")) {
                            if (null != jsonInfo.getString("type") && !"".equals(jsonInfo.getString("type"))) {
                                classifyEntity.setType(jsonInfo.getString("type"));
                            } else {
                                classifyEntity.setType("");
                            }
                        } else {
                            classifyEntity.setType("");
                        }
                        if (jsonInfo.has("thmurl")) {
                            if (null != jsonInfo.getString("thmurl") && !"".equals(jsonInfo.getString("thmurl"))) {
                                classifyEntity.setThmurl(jsonInfo.getString("thmurl"));
                            } else {
                                classifyEntity.setThmurl("");
                            }
                        } else {
                            classifyEntity.setThmurl("");
                        }
                        if (jsonInfo.has("imgurl")) {
                            if (null != jsonInfo.getString("imgurl") && !"".equals(jsonInfo.getString("imgurl"))) {
                                classifyEntity.setImgurl(jsonInfo.getString("imgurl"));
                            } else {
                                classifyEntity.setImgurl("");
                            }
                        } else {
                            classifyEntity.setImgurl("");
                        }
                        // As in the other lists, a joke is added only after all eight fields are
                        // set.
                        classifyEntities.add(classifyEntity);
                    }
                }
            }
        } catch (Exception ex) {
        }
        // Exceptions here are swallowed without logging or a stack trace. A failed request and a
        // bad element both simply shorten the returned list.
        return classifyEntities;
    }

    /**
     * Loads one page of videos for category typeId, using the same Video field mapping as
     * getVideoPostListById but a dedicated video endpoint.
     */
    public List<Video> getVideoList(int page, int limit, int typeId) {
        List<Video> classifyEntities = new ArrayList<Video>();
        try {
            // typeId is sent as the "id" query parameter.
            String json = HttpGetUtil.get(context, "http://api.example/api/mh/getClassificationMakeComplaintsVideo.php?page=" + page + "&limit=" + limit + "&id=" + typeId + AppUtil.lingkendString);
            LogCat.log("getVideoList：" + json);
            if (null != json && !json.equals("")) {
                JSONArray jsonArrayInfo = new JSONArray(json);
                for (int i = 0; i < jsonArrayInfo.length(); i++) {
                    JSONObject jsonInfo = jsonArrayInfo.getJSONObject(i);
                    Video classifyEntity = new Video();
                    if (jsonInfo.has("commentid")) {
                        classifyEntity.setVideo_id(jsonInfo.getString("commentid"));
                    }
                    if (jsonInfo.has("title")) {
                        classifyEntity.setVideo_title(jsonInfo.getString("title"));
                    }
                    if (jsonInfo.has("videosource")) {
                        classifyEntity.setVideo_from(jsonInfo.getString("videosource"));
                    }
                    if (jsonInfo.has("mp4_url")) {
                        classifyEntity.setVideo_url(jsonInfo.getString("mp4_url"));
                    }
                    if (jsonInfo.has("length")) {
                        classifyEntity.setVideo_length(jsonInfo.getString("length"));
                    }
                    if (jsonInfo.has("style")) {
                        classifyEntity.setVideo_style(jsonInfo.getString("style"));
                    }
                    if (jsonInfo.has("cover")) {
                        classifyEntity.setVideo_pic(jsonInfo.getString("cover"));
                    }
                    if (jsonInfo.has("playCount")) {
                        classifyEntity.setVideo_play_count(jsonInfo.getString("playCount"));
                    }
                    if (jsonInfo.has("ptime")) {
                        classifyEntity.setVideo_create_time(jsonInfo.getString("ptime"));
                    }
                    if (jsonInfo.has("commentNumber")) {
                        classifyEntity.setVideo_comment_count(jsonInfo.getString("commentNumber"));
                    }
                    classifyEntities.add(classifyEntity);
                }
            }
        } catch (Exception ex) {
        }
        // Errors are swallowed silently here too, so the list may be empty or cut short with no
        // log entry.
        return classifyEntities;
    }

    /**
     * Exchanges an OAuth authorization code for an access token. The result has three shapes: null
     * if anything threw; a map holding only "errcode" and "errmsg" if the server reported an
     * error; or a map with the token fields and "unionid". Callers must test for null before
     * looking at "errcode".
     */
    public Map<String, String> getWxUserId(String appid, String secret, String code) {
        Map<String, String> maps = null;
        try {
            // appid, secret and code are concatenated unencoded into the query, together with the
            // fixed grant type.
            String weixinAuthorizeUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + appid + "&secret=" + secret + "&code=" + code + "&grant_type=authorization_code";
            String json = HttpGetUtil.get(context, weixinAuthorizeUrl);
            // new JSONObject throws on a null or non-object body, and the catch below then returns
            // null.
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject == null) {
                maps = null;
            } else {
                maps = new HashMap<String, String>();
                // If an error response lacks "errmsg", getString throws and the whole call returns
                // null instead of the error map.
                if (jsonObject.has("errcode")) {
                    maps.put("errcode", jsonObject.getString("errcode"));
                    maps.put("errmsg", jsonObject.getString("errmsg"));
                } else {
                    maps.put("access_token", jsonObject.getString("access_token"));
                    // expires_in is read as an int and stored as its decimal text, so a value of
                    // 7200 becomes "7200".
                    maps.put("expires_in", jsonObject.getInt("expires_in") + "");
                    maps.put("refresh_token", jsonObject.getString("refresh_token"));
                    maps.put("openid", jsonObject.getString("openid"));
                    maps.put("scope", jsonObject.getString("scope"));
                    // unionid is optional in the response. It is stored as "" when absent or
                    // empty, so the key is always present on success.
                    if (jsonObject.has("unionid") && !jsonObject.getString("unionid").equals("")) {
                        maps.put("unionid", jsonObject.getString("unionid"));
                    } else {
                        maps.put("unionid", "");
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // This also covers a success response missing any required field such as "scope",
            // because getString throws on an absent key.
            maps = null;
        }
        return maps;
    }

    /**
     * Fetches the profile for an access_token and openid obtained from getWxUserId. It returns the
     * same three outcomes: null on any exception, an "errcode"/"errmsg" map, or a map whose "data"
     * entry holds a filled UserInfo.
     */
    public Map<String, Object> getWxUserInfo(String access_token, String openid, String code) {
        Map<String, Object> maps = null;
        try {
            // Only access_token and openid go into the request URL.
            String weixinUserinfoUrl = "https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token + "&openid=" + openid;
            String json = HttpGetUtil.get(context, weixinUserinfoUrl);
            LogCat.log("微信获取用户信息 JSON：" + json);
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject == null) {//获取用户信息失败
                maps = null;
            } else {
                maps = new HashMap<String, Object>();
                // Checking "errcode" first keeps an error reply from reaching the strict getString
                // calls below, which would otherwise throw and turn it into null.
                if (jsonObject.has("errcode")) {
                    maps.put("errcode", jsonObject.getString("errcode"));
                    maps.put("errmsg", jsonObject.getString("errmsg"));
                } else {
                    UserInfo userInfo = new UserInfo();
                    userInfo.setOpenid(jsonObject.getString("openid"));
                    LogCat.log(jsonObject.getString("openid"));
                    userInfo.setWx_nickname(jsonObject.getString("nickname"));
                    LogCat.log(jsonObject.getString("nickname"));
                    // sex is read as an int and stored as text, so 1 becomes "1".
                    userInfo.setWx_sex(jsonObject.getInt("sex") + "");
                    userInfo.setWx_province(jsonObject.getString("province"));
                    LogCat.log(jsonObject.getString("province"));
                    userInfo.setWx_city(jsonObject.getString("city"));
                    userInfo.setWx_country(jsonObject.getString("country"));
                    userInfo.setWx_headimgurl(jsonObject.getString("headimgurl"));
                    userInfo.setWx_privilege(jsonObject.getString("privilege"));
                    // optString makes unionid optional here, giving "" when it is absent instead
                    // of throwing like the other fields.
                    userInfo.setWx_unionid(jsonObject.optString("unionid"));
                    // The bean is stored under the single key "data", so callers have to cast the
                    // Object value back to UserInfo.
                    maps.put("data", userInfo);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            maps = null;
        }
        return maps;
    }

    /**
     * POSTs the given form parameters to the user-info endpoint and returns the server's "result"
     * string, or "" on an empty body, a missing key or any exception.
     */
    public String postUserInfo(Map<String, String> params) {
        String result = "";
        try {
            // The third argument to HttpPostUtil.post is passed as null, and no Context is used
            // for POSTs.
            String json = HttpPostUtil.post("http://api.example/api/mh/setMakeComplaintsUserInfo.php", params, null);
            if (null != json && !json.equals("")) {
                LogCat.log("postUserInfo:" + json);
                JSONArray jsonArrayInfo = new JSONArray(json);
                // Every array element is scanned and each "result" overwrites the previous one, so
                // the last element that has the key decides the return value.
                for (int i = 0; i < jsonArrayInfo.length(); i++) {
                    JSONObject jsonInfo = jsonArrayInfo.getJSONObject(i);
                    if (jsonInfo.has("result")) {
                        result = jsonInfo.getString("result");
                    }
                }
            }
        } catch (Exception ex) {
        }
        // Errors are swallowed silently, so "" cannot be told apart from a server that returned no
        // result.
        return result;
    }

    /**
     * Same request and result handling as postUserInfo, aimed at the endpoint that stores a user's
     * comment.
     */
    public String postUserComment(Map<String, String> params) {
        String result = "";
        try {
            // params is sent unchanged as the POST body.
            String json = HttpPostUtil.post("http://api.example/api/mh/setMakeComplaintsUserComment.php", params, null);
            if (null != json && !json.equals("")) {
                LogCat.log("postUserComment:" + json);
                JSONArray jsonArrayInfo = new JSONArray(json);
                for (int i = 0; i < jsonArrayInfo.length(); i++) {
                    JSONObject jsonInfo = jsonArrayInfo.getJSONObject(i);
                    if (jsonInfo.has("result")) {
                        result = jsonInfo.getString("result");
                    }
                }
            }
        } catch (Exception ex) {
        }
        // Returns the last "result" found, or "" on failure.
        return result;
    }

    /**
     * Registers a like on a joke with an HTTP GET. The response is discarded and every error is
     * ignored, so the caller gets no confirmation.
     */
    public void postJokePraise(String id) {
        try {
            // Unlike the list requests, this URL does not append AppUtil.lingkendString, and id is
            // inserted unencoded.
            HttpGetUtil.get(context,"http://api.example/api/mh/getPraiseJokes.php?id="+id);
        } catch (Exception ex) {
        }
    }

    /**
     * Registers a like on a comment with an HTTP GET despite the method name. It returns the last
     * "result" value in the response array, or "" when there is none or the call fails.
     */
    public String postCommentPraise(String id){
        String result = "";
        try {
            // Like postJokePraise, this request omits AppUtil.lingkendString.
            String json = HttpGetUtil.get(context,"http://api.example/api/mh/getMakeComplaintsCommentLikes.php?id="+id);
            if (null != json && !json.equals("")) {
                LogCat.log("postCommentPraise:" + json);
                JSONArray jsonArrayInfo = new JSONArray(json);
                for (int i = 0; i < jsonArrayInfo.length(); i++) {
                    JSONObject jsonInfo = jsonArrayInfo.getJSONObject(i);
                    if (jsonInfo.has("result")) {
                        result = jsonInfo.getString("result");
                    }
                }
            }
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * Same as postCommentPraise, but it targets the like endpoint for video comments.
     */
    public String postVideoCommentPraise(String id){
        String result = "";
        try {
            // The id is concatenated unencoded, and no AppUtil.lingkendString is appended.
            String json = HttpGetUtil.get(context,"http://api.example/api/mh/getMakeComplaintsCommentVideoLikes.php?id="+id);
            if (null != json && !json.equals("")) {
                LogCat.log("postVideoCommentPraise:" + json);
                JSONArray jsonArrayInfo = new JSONArray(json);
                for (int i = 0; i < jsonArrayInfo.length(); i++) {
                    JSONObject jsonInfo = jsonArrayInfo.getJSONObject(i);
                    if (jsonInfo.has("result")) {
                        result = jsonInfo.getString("result");
                    }
                }
            }
        } catch (Exception ex) {
        }
        return result;
    }

}
