/*
 * Runs the owner's work, then sends empty message 256 to the owner's handler, in that order.
 */
package org.teldetix.video.playmode;

class PrepareRunnable implements Runnable
{

	final AbsPlayMode2 owner;

	PrepareRunnable(AbsPlayMode2 playMode)
	{
		owner = playMode;
	}

	@Override
	public void run()
	{
		owner.runWork();
		((AbsPlayMode2) owner).handler.sendEmptyMessage(256);
	}
}
