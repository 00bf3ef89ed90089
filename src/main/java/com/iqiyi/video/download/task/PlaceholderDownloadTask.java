/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.iqiyi.video.download.task;

class PlaceholderDownloadTask
{
}
