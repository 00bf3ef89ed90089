package org.teldetix.video.recommend;

/**
 * Whether the next video came from the guess-you-like list (clicked or played on automatically); the saved
 * record then carries this list's ping-back source.
 */
public class GuessYouLikeState {

	private static final GuessYouLikeState instance = new GuessYouLikeState();

	private boolean clicked;

	private boolean autoPlay;

	public static GuessYouLikeState getInstance() {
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
		return autoPlay ? "guesslike_auto" : "guesslike_click";
	}
}
