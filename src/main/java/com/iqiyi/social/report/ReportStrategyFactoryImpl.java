/*
 * Downloads a JSON report-strategy definition and turns it into a ReportStrategy. The current
 * version is sent as a query parameter, and the definition is re-fetched only after a refresh
 * interval chosen by network type. The two synchronized entry points share mCurrentDefinition,
 * mCurrentVersion, mPrefetchTime and the two intervals; updateNetConfig is the only method that
 * changes them. createReportStrategy fetches a definition the first time it is needed. It builds a
 * composite from the probability, time-interval and data-size sections, and uses
 * DefaultReportStrategy when there is no definition or it cannot be parsed.
 */
package com.iqiyi.social.report;

import com.iqiyi.social.GlobalConfig;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  获取日志策略类，负责下载日志策略，创建指定的日志策略并返回给调用者使用
 *  
 */

public class ReportStrategyFactoryImpl implements ReportStrategyFactory {
    /**
     * Compared case-insensitively with the "code" field of the response; any other code leaves the
     * cached definition untouched.
     */
    private static final String SUCCESS_CODE = "A00000";

    /** 最后一次最新的定义 */
    private JSONObject mCurrentDefinition;
    /** 当前定义的版本号*/
    private String mCurrentVersion = "0";
    /** 最后一次预取线上规定的时间*/
    private long mPrefetchTime = 0;
    /**
     * Refresh intervals in seconds: 30 and 15 minutes until a fetched definition overwrites them
     * with its g3UpdateInterval and wifiUpdateInterval values.
     */
    private long m3GUpdateInterval = 30*60;
    private long mWifiUpdateInterval = 15*60;
    /**
     * The current version is appended as "?version=..." in fetchNetConfigObject;
     * setSocialApiDefUrl can replace this value.
     */
    private String mReportStrategyUrl = "http://api.social.example/qx_api/comment/mobile/get_log_config";

    /**
     * Returns true while no definition has been fetched yet. After that it returns true only when
     * the interval has elapsed and updateNetConfig succeeds, which happens on any success-code
     * response even if the content is unchanged.
     */
    @Override
    public synchronized boolean isReprotStrategyChanged() {
        // ture 为策略有改变，会重新创建策略
        boolean changed = true;
        // 先检查是否需要更新网络配置
        if (mCurrentDefinition != null) {
            // The interval check comes first, so the server is contacted at most once per interval
            // while a definition is cached.
            if (!isReachUpdateTimeInterval()) {
                changed = false;
            } else if (!updateNetConfig()) {
                changed = false;
            }
        }
       return changed;
    }

    @Override
    public synchronized ReportStrategy createReportStrategy() {
        // Lazy first fetch. If it fails the definition stays null, the default strategy is
        // returned, and the next call tries the network again.
        if (mCurrentDefinition == null) {
            updateNetConfig();
        }
        ReportStrategy strategy;
        // 没有定义定义，用默认策略
        if (mCurrentDefinition == null) {
           strategy = new DefaultReportStrategy();
        }
        // 有定义的时候，创建指定的策略，万一策略创建失败（策略定义错误？）也要用默认策略
        else {
            // A null result means a section of the definition was missing a field or held a bad
            // number.
            strategy = createReportStrategyByDefinition();
            if (strategy == null) {
               strategy = new DefaultReportStrategy();
            }
        }
        return strategy;
    }
    
    /**
     * 设置日志策略的URL，调用者可以不调用，使用默认值，在某些为特殊使用场景下可指定URL
     */
    public synchronized void setSocialApiDefUrl(String url) {
        mReportStrategyUrl = url;
    }

    /**
     * 超过策略定义的更新时间间隔了吗？
     * @return
     */
    protected boolean isReachUpdateTimeInterval() {

        // Any network type other than 3G or Wi-Fi keeps the 3G interval.
        long updateInterval = m3GUpdateInterval;

        switch (GlobalConfig.getNetConfig()) {
        case NET_CONFIG_3G:
            updateInterval = m3GUpdateInterval;
            break;
        case NET_CONFIG_WIFI:
            updateInterval = mWifiUpdateInterval;
            break;
        }
        // 超过策略定义的更新间隔了
        long currentTime = System.currentTimeMillis() / 1000;
        // Both sides are in seconds; for example, with prefetch time 1000 and a Wi-Fi interval of
        // 900, this becomes true at 1900.
        return currentTime >= mPrefetchTime + updateInterval;
    }

    /**
     * 更新配置
     * @return 更新成功了吗？
     */
    protected boolean updateNetConfig() {
        boolean updated = false;
        
        JSONObject netConfig;
        try 
        {
            // Network failures and unparsable bodies return false and leave every field as it was,
            // so the last good definition stays in use.
            netConfig = fetchNetConfigObject(mCurrentVersion);
        }
        catch (ClientProtocolException e) {
            e.printStackTrace();
            return updated;
        }
        catch (IOException e) {
            e.printStackTrace();
            return updated;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return updated;
        }
        
        // 网络访问成功
        if (netConfig !=null && netConfig.length()!=0) {
            try {
                // A missing "code", "data", "version" or interval field throws JSONException, and
                // a badly formed interval throws NumberFormatException; both are caught below and
                // false is returned.
                if (netConfig.getString("code").equalsIgnoreCase(SUCCESS_CODE)) {
                    mCurrentDefinition = netConfig.getJSONObject("data");
                    mCurrentVersion = mCurrentDefinition.getString("version");
                    // Interval strings such as "1800s" are parsed to seconds by timeStringToInt.
                    String tmp = mCurrentDefinition.getString("g3UpdateInterval");
                    m3GUpdateInterval = timeStringToInt(tmp);
                    mWifiUpdateInterval = timeStringToInt(mCurrentDefinition.getString("wifiUpdateInterval"));
                    // Recording the fetch time restarts the refresh interval used by
                    // isReachUpdateTimeInterval.
                    mPrefetchTime = System.currentTimeMillis()/1000;
                    updated = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (netConfig != null) {
            mPrefetchTime = System.currentTimeMillis()/1000;
        }
        
        return updated;
    }

    /**
     * 把定义中的时间字符串"30s"换成int型
     * @param timeString
     * @return
     */
    private static int timeStringToInt(String timeString) {
        // 去掉最后的s代表的是1000毫秒
        int unitIndex = timeString.indexOf('s');
        String clearString = timeString;
        // Only the first 's' is used, and only when it is not at index 0. For example, "30s" gives
        // 30 and "45" gives 45, while "s30" or "" reach parseInt unchanged and throw
        // NumberFormatException.
        if (unitIndex > 0) {
            clearString = timeString.substring(0, unitIndex);
        }
        int time = Integer.parseInt(clearString);
        return time;
    }

    /**
     * 把定义的百分数字符串如50%换成int型
     * @param percentString
     * @return
     */
    private static int percentStringToInt(String percentString) {
        int unitIndex = percentString.indexOf('%');
        String clearString = percentString;
        // For example, "50%" gives 50. A value without '%' is parsed as is, and non-numeric text
        // throws NumberFormatException.
        if (unitIndex > 0) {
            clearString = percentString.substring(0, unitIndex);
        }
        int percent = Integer.parseInt(clearString);
        return percent;        
    }

    /**
     * Parses sizes with decimal multipliers, checking K, then M, then G in either case. For
     * example, "512k" gives 512000, "2M" gives 2000000 and "4096" gives 4096. Text after the unit
     * letter is ignored. Products above 2147483647, such as "3G", wrap around because int
     * multiplication is unchecked.
     */
    private static int dataSizeStringToInt(String sizeString) {
        // k,K
        int unitIndex = sizeString.indexOf('K');
        if (unitIndex == -1) {
            unitIndex = sizeString.indexOf('k');
        }
        
        int size;
        if (unitIndex != -1) {
            // 代表的是1000.
            String clearString = sizeString.substring(0, unitIndex);
            size = Integer.parseInt(clearString);
            size *= 1000;
        } else {
            // m,M
            unitIndex = sizeString.indexOf('M');
            if (unitIndex == -1) {
                unitIndex = sizeString.indexOf('m');
            }
            
            // 代表是1000*1000
            if (unitIndex != -1) {
                String clearString = sizeString.substring(0, unitIndex);
                size = Integer.parseInt(clearString);
                size *= 1000;
                size *= 1000;
            } else {
                // g,G
                unitIndex = sizeString.indexOf('G');
                if (unitIndex == -1) {
                    unitIndex = sizeString.indexOf('g');
                }
                
                // 代表是1000*1000*1000
                if (unitIndex != -1) {
                    String clearString = sizeString.substring(0, unitIndex);
                    size = Integer.parseInt(clearString);
                    size *= 1000;
                    size *= 1000;
                    size *= 1000;
                } else {
                    size = Integer.parseInt(sizeString);
                }
            }
        }
               
        return size;          
    }

    /**
     * 拉取网络配置JSONObject，有错时返回null或空对象
     * 
     * @param currentVersion
     * @return
     * @throws ClientProtocolException
     * @throws IOException
     * @throws JSONException
     */
    protected JSONObject fetchNetConfigObject(final String currentVersion) throws ClientProtocolException,
            IOException, JSONException {
        // String.valueOf turns a null URL into the text "null" rather than throwing here.
        String requestUrl = new StringBuilder(String.valueOf(mReportStrategyUrl)).append("?version=").append(currentVersion).toString();                
       
        // A fresh client is created for each fetch, and its connection manager is shut down in the
        // finally block whether the request succeeds or throws.
        DefaultHttpClient httpClient = new DefaultHttpClient();
        final HttpParams httpParams = httpClient.getParams();
        
        HttpConnectionParams.setConnectionTimeout(httpParams, GlobalConfig.getConnectionTimeout());
        HttpConnectionParams.setSoTimeout(httpParams, GlobalConfig.getSocketTimeout());        
        HttpGet httpGet = new HttpGet(requestUrl);

        JSONObject object;
        try {
            HttpResponse httpResponse = httpClient.execute(httpGet);

            // Returning null for non-200 and an empty object for an empty body lets
            // updateNetConfig treat the two cases differently.
            if (httpResponse.getStatusLine().getStatusCode() != 200) {
                object = null;
            }
            else {
                HttpEntity httpEntity;
                String jsonStr;
                
                httpEntity = httpResponse.getEntity();
                jsonStr = EntityUtils.toString(httpEntity);

                if(jsonStr.length() == 0) {
                    object = new JSONObject();
                }
                else  {
                    // A malformed body throws JSONException to the caller.
                    object = new JSONObject(jsonStr);
                }
            }
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        
        return object;
    }

    /**
     * Each of the three sections is optional, so a definition with none of them yields an empty
     * composite rather than null. Any missing field or bad number in a present section returns
     * null, and createReportStrategy then falls back to the default strategy.
     */
    private ReportStrategy createReportStrategyByDefinition() {
        ReportStrategyComposite compositeStrategy = new ReportStrategyComposite();
        // 创建子策略
        try {
            // 创建基于概率的上报策略
            if (mCurrentDefinition.has("probability_strategy")) {
                JSONArray probabilityArray = mCurrentDefinition
                        .getJSONArray("probability_strategy");
                ProbabilityReportStrategy probabilityStrategy = new ProbabilityReportStrategy();
                // Each entry adds one title0/title1/title2 triple with its percentage, for example
                // "50%" giving 50.
                for (int n = 0; n < probabilityArray.length(); n++) {
                    JSONObject probabilityObj = probabilityArray.getJSONObject(n);
                    String title0 = probabilityObj.getString("title0");
                    String title1 = probabilityObj.getString("title1");
                    String title2 = probabilityObj.getString("title2");
                    int probability = percentStringToInt(probabilityObj.getString("probability"));
                    probabilityStrategy.addProbability(title0, title1, title2, probability);
                }
                compositeStrategy.addStrategy(probabilityStrategy);
            }

            // 创建基于日志时间堆积的上报策略
            if (mCurrentDefinition.has("time_interval_strategy")) {
                JSONObject timeIntervalObject = mCurrentDefinition
                        .getJSONObject("time_interval_strategy");
                String strTimeInterval = timeIntervalObject.getString("time_interval");
                // The definition gives seconds but the strategy takes milliseconds, so "60s"
                // becomes 60000.
                int timeInterval = timeStringToInt(strTimeInterval);
                TimeIntervalReportStrategy timeIntervalStrategy = new TimeIntervalReportStrategy(
                        timeInterval * 1000);
                compositeStrategy.addStrategy(timeIntervalStrategy);
            }

            // 创建基于日志数据量大小的上报策略
            if (mCurrentDefinition.has("data_size_strategy")) {
                JSONObject dataSizeObject = mCurrentDefinition.getJSONObject("data_size_strategy");
                // For example, "100k" becomes 100000.
                int dataSize = dataSizeStringToInt(dataSizeObject.getString("data_size"));
                DataSizeReportStrategy dataSizeStrategy = new DataSizeReportStrategy(dataSize);

                compositeStrategy.addStrategy(dataSizeStrategy);
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        catch (NumberFormatException e) {
            e.printStackTrace();
            return null;
        }
        return compositeStrategy;
    }
}
