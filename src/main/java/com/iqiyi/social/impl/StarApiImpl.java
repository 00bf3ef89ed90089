/*
 * Client for the star service. topStar and trampleStar build parameter lists that differ only in
 * their type value and hand them to operateStar, which sends the "topStar" request and returns
 * data.count. getStarList sends only the aid and turns each value of the response's data object
 * into a Star through convertFromJson. Every request goes through getImpl().sendRequest from
 * SocialApiBase. Transport, parse and server-code failures all surface as SocialApiException, and
 * a rejected server code is also stored on the exception.
 */
package com.iqiyi.social.impl;

import com.iqiyi.social.SocialApiException;
import com.iqiyi.social.StarApi;
import com.iqiyi.social.data.Star;
import com.iqiyi.social.data.UserInfo;
import com.iqiyi.social.orderedjson.JSONException;
import com.iqiyi.social.orderedjson.OrderedJSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StarApiImpl extends SocialApiBase implements StarApi {
    /**
     * Does nothing: the token is neither stored nor used by any request here.
     */
    public void setAccessToken(String token) {
    }

    /**
     * Only aid is checked, and a null or empty aid throws before any request is sent. Returns the
     * count the server reports after the top operation.
     */
    public int topStar(String uid, String authCookie, String udid, String region, String aid, String source,
            String osType) throws SocialApiException {
        if (aid == null || "".equals(aid)) {
            throw new SocialApiException("error param in StarApi.topStar");
        }
        ArrayList<SocialApiImplInterface.Param> params = new ArrayList<SocialApiImplInterface.Param>(2);
        params.add(new SocialApiImplInterface.Param("authcookie", authCookie));
        params.add(new SocialApiImplInterface.Param("uid", uid));
        params.add(new SocialApiImplInterface.Param("openudid", udid));
        params.add(new SocialApiImplInterface.Param("region", region));
        params.add(new SocialApiImplInterface.Param("aid", aid));
        // type selects the operation and is the only parameter that differs from trampleStar.
        params.add(new SocialApiImplInterface.Param("type", "top"));
        params.add(new SocialApiImplInterface.Param("appid", source));
        params.add(new SocialApiImplInterface.Param("osType", osType));
        return operateStar(params);
    }

    /**
     * Same as topStar but with type "trample"; both reach the same server method through
     * operateStar.
     */
    public int trampleStar(String uid, String authCookie, String udid, String region, String aid,
            String source, String osType) throws SocialApiException {
        if (aid == null || "".equals(aid)) {
            throw new SocialApiException("error param in StarApi.topStar");
        }
        ArrayList<SocialApiImplInterface.Param> params = new ArrayList<SocialApiImplInterface.Param>(2);
        params.add(new SocialApiImplInterface.Param("authcookie", authCookie));
        params.add(new SocialApiImplInterface.Param("uid", uid));
        params.add(new SocialApiImplInterface.Param("openudid", udid));
        params.add(new SocialApiImplInterface.Param("region", region));
        params.add(new SocialApiImplInterface.Param("aid", aid));
        params.add(new SocialApiImplInterface.Param("type", "trample"));
        params.add(new SocialApiImplInterface.Param("appid", source));
        params.add(new SocialApiImplInterface.Param("osType", osType));
        return operateStar(params);
    }

    /**
     * Steps run in order, and each failure stops with a SocialApiException: transport error, null
     * body, unparsable JSON, missing code, a code other than A00000, then a missing or non-numeric
     * count.
     */
    private int operateStar(ArrayList<SocialApiImplInterface.Param> params) throws SocialApiException {
        String jsonString = null;
        try {
            jsonString = getImpl().sendRequest("star", "topStar", params);
        } catch (Exception e) {
            // Any sendRequest failure is wrapped, keeping its message and cause.
            throw new SocialApiException(e.getMessage(), e);
        }
        if (jsonString == null) {
            throw new SocialApiException("empty response in StarApiImpl.topStar");
        }
        OrderedJSONObject jsonResponse = null;
        try {
            jsonResponse = new OrderedJSONObject(jsonString);
        } catch (JSONException e) {
            throw new SocialApiException("Invalid response in StarApiImpl.topStar", e);
        }
        String responseCode = null;
        try {
            responseCode = jsonResponse.getString("code");
        } catch (JSONException e) {
            throw new SocialApiException("Invalid response in StarApiImpl.topStar", e);
        }
        // A00000 is the only accepted code. Any other code is thrown with setServerErrorCode so
        // callers can read it from the exception.
        if (!"A00000".equals(responseCode)) {
            SocialApiException sae = new SocialApiException("invalid response code " + responseCode);
            sae.setServerErrorCode(responseCode);
            throw sae;
        }
        int starCount = 0;
        try {
            // count is read as any JSON value and converted through toString, so the number 5 and
            // the string "5" both yield 5.
            starCount = Integer.parseInt(jsonResponse.getJSONObject("data").get("count").toString());
        } catch (JSONException e) {
            e.printStackTrace();
            throw new SocialApiException("Invalid response in StarApiImpl.topStar", e);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            throw new SocialApiException("Invalid response in StarApiImpl.topStar", e);
        }
        return starCount;
    }

    /**
     * Returns one Star per key of the response's data object, in keySet iteration order. An empty
     * data object gives an empty list.
     */
    public List<Star> getStarList(String aid) throws SocialApiException {
        if (aid == null || "".equals(aid)) {
            throw new SocialApiException("error param in StarApiImpl.getStarList");
        }
        ArrayList<SocialApiImplInterface.Param> params = new ArrayList<SocialApiImplInterface.Param>(1);
        params.add(new SocialApiImplInterface.Param("aid", aid));
        String jsonString = null;
        try {
            jsonString = getImpl().sendRequest("star", "getStarList", params);
        } catch (Exception e) {
            e.printStackTrace();
            throw new SocialApiException(e.getMessage(), e);
        }
        if (jsonString == null) {
            throw new SocialApiException("empty response in StarApiImpl.getStarList");
        }
        List<Star> starList = new ArrayList<Star>();
        // The code check and convertFromJson share this try so their parse errors become
        // SocialApiException. The SocialApiException thrown for a bad code matches none of these
        // handlers and passes straight out.
        try {
            OrderedJSONObject jsonResponse = new OrderedJSONObject(jsonString);
            String responseCode = jsonResponse.getString("code");
            if (!"A00000".equals(responseCode)) {
                SocialApiException sae = new SocialApiException("invalid response code " + responseCode);
                sae.setServerErrorCode(responseCode);
                throw sae;
            }
            OrderedJSONObject jsonStarList = jsonResponse.getJSONObject("data");
            for (Iterator iterator = jsonStarList.keySet().iterator(); iterator.hasNext();) {
                String key = (String) iterator.next();
                OrderedJSONObject jsonStar = jsonStarList.getJSONObject(key);
                Star star = convertFromJson(jsonStar);
                starList.add(star);
            }
            return starList;
        } catch (JSONException e) {
            e.printStackTrace();
            throw new SocialApiException("Invalid response in StarApiImpl.getStarList", e);
        } catch (NullPointerException e) {
            e.printStackTrace();
            throw new SocialApiException("null value in response", e);
        } catch (ClassCastException e) {
            // Covers, among others, the cast of each key to String.
            e.printStackTrace();
            throw new SocialApiException("Invalid response in StarApiImpl.getStarList", e);
        } catch (NumberFormatException e) {
            // Comes from parsing topCount or trampleCount in convertFromJson.
            e.printStackTrace();
            throw new SocialApiException("Invalid response in StarApiImpl.getStarList", e);
        }
    }

    /**
     * Copies each field into the Star in its string form, so every key read here must be present.
     */
    private Star convertFromJson(OrderedJSONObject jsonStar) throws JSONException {
        Star star = new Star();
        star.setAid(jsonStar.get("aid").toString());
        star.setAwards(jsonStar.get("awards").toString());
        star.setBirthDay(jsonStar.get("birthday").toString());
        star.setBloodType(jsonStar.get("blood_type").toString());
        star.setBwh(jsonStar.get("bwh").toString());
        star.setCid(jsonStar.get("cid").toString());
        star.setConstellation(jsonStar.get("constellation").toString());
        star.setCountry(jsonStar.get("country").toString());
        star.setEnName(jsonStar.get("en_name").toString());
        star.setFormerName(jsonStar.get("former_name").toString());
        // sex maps "1" to MALE and JSON null to UNKNOWN. Any other value, such as "0" or "2",
        // gives FEMALE. The null check runs only when the "1" test fails.
        if ("1".equals(jsonStar.get("sex").toString())) {
            star.setGender(UserInfo.Gender.MALE);
        } else {
            if (OrderedJSONObject.NULL.equals(jsonStar.get("sex"))) {
                star.setGender(UserInfo.Gender.UNKNOWN);
            } else {
                star.setGender(UserInfo.Gender.FEMALE);
            }
        }
        star.setHeight(jsonStar.get("height").toString());
        star.setHobby(jsonStar.get("hobby").toString());
        star.setImdb(jsonStar.get("imdb").toString());
        star.setJob(jsonStar.get("job").toString());
        star.setName(jsonStar.get("name").toString());
        star.setPictureUrl(jsonStar.get("picture_url").toString());
        star.setReview(jsonStar.get("review").toString());
        star.setScore(jsonStar.get("score").toString());
        star.setScorenum(jsonStar.get("scorenum").toString());
        star.setSummary(jsonStar.get("summary").toString());
        star.setWorks(jsonStar.get("works").toString());
        // Both counts go through toString and then parseInt, so a non-integer value throws
        // NumberFormatException out to getStarList.
        star.setTopCount(Integer.parseInt(jsonStar.get("topCount").toString()));
        star.setTrampleCount(Integer.parseInt(jsonStar.get("trampleCount").toString()));
        star.setPosterLarger(jsonStar.get("poster_large").toString());
        star.setPosterMiddle(jsonStar.get("poster_middle").toString());
        star.setPosterSmall(jsonStar.get("poster_small").toString());
        return star;
    }
}
