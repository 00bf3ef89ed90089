package com.iqiyi.video.download;

public final class R
{
}
