/*
 * Each constant names one of the game's sound effects and holds the raw resource it loads from;
 * SoundPlayer loads every constant's resource into its pool and plays effects by constant.
 */
package com.zaldarel.sound;

import com.ObvoVo.game.SmackThatGugl.R;

/**
 * The game's sound effects, each tied to its raw resource.
 */
public enum SoundIds {

	piu1(R.raw.piu1), piu2(R.raw.piu2),
	ouch00(R.raw.ouch00), ouch01(R.raw.ouch01), ouch02(R.raw.ouch02), ouch03(R.raw.ouch03),
	ouch04(R.raw.ouch04), ouch05(R.raw.ouch05), ouch06(R.raw.ouch06), ouch07(R.raw.ouch07),
	ouch08(R.raw.ouch08), ouch09(R.raw.ouch09),
	red(R.raw.red), clic2x(R.raw.clic2x), plague_in(R.raw.plague_in), plague_out(R.raw.plague_out),
	level(R.raw.level), hiscore(R.raw.hiscore), fail1(R.raw.fail1), fail2(R.raw.fail2), fail3(R.raw.fail3);

	final int resource;

	private SoundIds(int resource) {
		this.resource = resource;
	}
}
