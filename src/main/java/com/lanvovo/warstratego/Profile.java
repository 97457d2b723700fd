package com.lanvovo.warstratego;

/**
 * Profil d'un joueur tel qu'il est enregistré dans la bdd : son nom, son expérience et ses parties.
 */
public class Profile {

	// Images des rangs, par palier de 100 points d'expérience (moins de 100, puis espion jusqu'au maréchal)
	private static final int[] RANK_PICTURES = {
		R.drawable.rank_recruit, R.drawable.rank_spy, R.drawable.rank_scout, R.drawable.rank_miner,
		R.drawable.rank_sergeant, R.drawable.rank_lieutenant, R.drawable.rank_captain, R.drawable.rank_major,
		R.drawable.rank_colonel, R.drawable.rank_general, R.drawable.rank_marshal
	};

	private final String name;
	private final int exp;
	private final int gamePlayedNumber;
	private final int gameWinNumber;
	private final int gameLostNumber;

	public Profile(String name, int exp, int gamePlayedNumber, int gameWinNumber, int gameLostNumber) {
		this.name = name;
		this.exp = exp;
		this.gamePlayedNumber = gamePlayedNumber;
		this.gameWinNumber = gameWinNumber;
		this.gameLostNumber = gameLostNumber;
	}

	public String getName() {
		return name;
	}

	public int getExp() {
		return exp;
	}

	public int getGamePlayedNumber() {
		return gamePlayedNumber;
	}

	public int getGameWinNumber() {
		return gameWinNumber;
	}

	public int getGameLostNumber() {
		return gameLostNumber;
	}

	/**
	 * Image du rang atteint avec l'expérience du joueur (1000 et plus : maréchal).
	 */
	public int getRankPicture() {
		return RANK_PICTURES[Math.min(exp / 100, RANK_PICTURES.length - 1)];
	}
}
