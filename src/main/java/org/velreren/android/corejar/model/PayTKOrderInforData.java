/*
 * Ticket order record whose public fields other code fills in and reads directly; price,
 * totalPrice and count are ints defaulting to 0, time is a long, and every text field starts as an
 * empty string. toString doubles as a debug dump: when AppLog.isDebug() is true it writes one
 * name=value line per field between start and end markers and logs the whole block, then returns
 * Object's default text whether or not debug is on.
 */
package org.velreren.android.corejar.model;

import org.velreren.android.corejar.debug.AppLog;

public class PayTKOrderInforData {
    /**
     * The tag differs from the class name, so output from this class appears in the log under
     * "MovieData".
     */
    private static final String TAG = "MovieData";

    public String movieId = ""; //所观影的影片资源ID
    public String phone = ""; //手机号码
    public String serverDate = "";//服务端获取的当前时间
    public String complateDate = "";//失效日期
    public int totalPrice = 0;//总价格，单位为分
    public int count = 0;//票数
    public String cinemaName = ""; //影院名
    public String status = "";//订单状态
    public String movieName = "";//影片名
    public String startTime = "";//放映开始时间
    public String thirdName = "";//第三方票务名
    public long time = 0l;//有可能是时间戳
    public String pwd = "";//密码
    public int price = 0;//电影票的单价，单位为分
    public String ticketId = ""; //票id
    public String poster = "";//影片海报
    public String seats = "";//所选座位
    public String orderId = "";//第三方票务返回的订单号
    public String week = "";//放映星期

	@Override
    public String toString() {
		
		// The builder is only filled in debug mode; with debugging off nothing is appended and no
		// log call is made.
		StringBuilder output = new StringBuilder("");

        // Each field takes four appends (name, '=', value, newline), so a count of 2 yields the
        // line count=2; int and long fields print as decimal text, e.g. totalPrice 3500 gives
        // totalPrice=3500. A new field only shows up if its four appends are added before the end
        // marker.
        if( AppLog.isDebug())
		{
        	output.append("MovieData----------------------------start");
        	output.append("\n");

            output.append("movieId");
            output.append("=");
            output.append(movieId);
            output.append("\n");

            output.append("phone");
            output.append("=");
            output.append(phone);
            output.append("\n");

            output.append("serverDate");
            output.append("=");
            output.append(serverDate);
            output.append("\n");

            output.append("complateDate");
            output.append("=");
            output.append(complateDate);
            output.append("\n");

            output.append("totalPrice");
            output.append("=");
            output.append(totalPrice);
            output.append("\n");

            output.append("count");
            output.append("=");
            output.append(count);
            output.append("\n");

            output.append("cinemaName");
            output.append("=");
            output.append(cinemaName);
            output.append("\n");

            output.append("status");
            output.append("=");
            output.append(status);
            output.append("\n");
            
            output.append("movieName");
            output.append("=");
            output.append(movieName);
            output.append("\n");

            output.append("startTime");
            output.append("=");
            output.append(startTime);
            output.append("\n");

            output.append("thirdName");
            output.append("=");
            output.append(thirdName);
            output.append("\n");

            output.append("time");
            output.append("=");
            output.append(time);
            output.append("\n");

            output.append("pwd");
            output.append("=");
            output.append(pwd);
            output.append("\n");

            output.append("price");
            output.append("=");
            output.append(price);
            output.append("\n");

            output.append("ticketId");
            output.append("=");
            output.append(ticketId);
            output.append("\n");

            output.append("poster");
            output.append("=");
            output.append(poster);
            output.append("\n");

            output.append("seats");
            output.append("=");
            output.append(seats);
            output.append("\n");

            output.append("orderId");
            output.append("=");
            output.append(orderId);
            output.append("\n");

            output.append("week");
            output.append("=");
            output.append(week);
            output.append("\n");


            output.append("MovieData----------------------------end");
            output.append("\n");
            // The whole block goes out in one log call, so the fields stay together in the log.
            AppLog.log(TAG, output.toString());
		}
        // Returns Object's default text of class name and hash, not the dump, so the result does
        // not depend on debug mode; the field values only reach the log.
        return super.toString();
    }
	
}
