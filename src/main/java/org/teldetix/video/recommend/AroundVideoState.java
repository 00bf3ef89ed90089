package org.teldetix.video.recommend;

/**
 * Whether the next video came from the around videos list (clicked or played on automatically); the saved
 * record then carries this list's ping-back source.
 */
public class AroundVideoState {

	private static final AroundVideoState instance = new AroundVideoState();

	private boolean clicked;

	private boolean autoPlay;

	public static AroundVideoState getInstance() {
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
		return autoPlay ? "around_auto" : "around_click";
	}
}
