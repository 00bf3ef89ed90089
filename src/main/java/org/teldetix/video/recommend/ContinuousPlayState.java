package org.teldetix.video.recommend;

/**
 * Whether the next video came from the continuous play list (clicked or played on automatically); the saved
 * record then carries this list's ping-back source.
 */
public class ContinuousPlayState {

	private static final ContinuousPlayState instance = new ContinuousPlayState();

	private boolean clicked;

	private boolean autoPlay;

	public static ContinuousPlayState getInstance() {
		return instance;
	}

	public boolean isClicked() {
		return clicked;
	}

	public void setClicked(boolean clicked) {
		this.clicked = clicked;
	}

	public boolean isAutoPlay() {
		return autoPlay;
	}

	public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}

	public String getClickSource() {
		return autoPlay ? "continuous_auto" : "continuous_click";
	}
}
