/*
 * Fetches a URL with a plain HttpURLConnection GET and returns the body decoded as UTF-8, with its
 * lines joined without separators, e.g. "a\nb" becomes "ab". It returns null for an empty address,
 * a malformed URL, a read error, or an error while closing the reader. It logs both the address
 * and the outcome.
 */
package org.teldetix.video.album;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.velreren.android.corejar.log.AppLog;

public class SimpleHttpClient
{
  public static String httpGet(String requestAddress)
  {
    String result = null;
    BufferedReader bufferedReader = null;
    AppLog.log("streamlog", "SimpleHttpTools", "request address = " + requestAddress);
    if (!TextUtils.isEmpty(requestAddress))
    {
      StringBuilder responseBuffer = new StringBuilder(64);
      try
      {
        HttpURLConnection httpUL = (HttpURLConnection)new URL(requestAddress).openConnection();
        bufferedReader = new BufferedReader(new InputStreamReader(httpUL.getInputStream(), "UTF-8"));
        while (true)
        {
          String line = bufferedReader.readLine();
          if (line == null)
          {
            break;
          }
          responseBuffer.append(line);
        }
      }
      catch (MalformedURLException e)
      {
        // Any failure, including one at close time below, nulls the buffer, and that is what makes
        // the method return null.
        responseBuffer = null;
      }
      catch (IOException e)
      {
        responseBuffer = null;
      }
      finally
      {
        if (bufferedReader != null) {
          try
          {
            bufferedReader.close();
          }
          catch (IOException closeError)
          {
            responseBuffer = null;
          }
        }
      }
      // On failure the buffer is null, so the log shows "null".
      AppLog.log("streamlog", "SimpleHttpTools", "request result = " + responseBuffer);
      if (responseBuffer != null) {
        result = responseBuffer.toString();
      }
    }
    return result;
  }
}
