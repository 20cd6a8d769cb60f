package com.ObvoVo.game.basic;

/**
 * An enumeration indicates state of the game. Now it can be one of <code>GameStart</code>,
 * <code>GameOngoing</code>, or <code>GameEnd</code>.
 */
public enum GameState {

	/**
	 * Each value is one more than the constant's ordinal.
	 */
	GameStart(1), GameOngoing(2), GameEnd(3);

	private int value = 0;

	private GameState(int value) {
		this.value = value;
	}

}
