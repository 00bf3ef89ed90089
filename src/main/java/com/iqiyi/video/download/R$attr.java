/*
 * Declares no members, so it exposes no attribute IDs at all.
 */
package com.iqiyi.video.download;

public final class R$attr
{
}
