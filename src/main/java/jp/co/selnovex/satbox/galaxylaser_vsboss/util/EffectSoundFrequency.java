/*
 * Sound effect kinds. Item_End has ordinal 11, which equals the number of real kinds.
 */
package jp.co.selnovex.satbox.galaxylaser_vsboss.util;

/**
 * 効果音の種類（Item_Endは要素数として使うため必ず最後に置く）
 */
public enum EffectSoundFrequency {
	Shot,
	Enemy_Destroy,
	Meteor_Destroy,
	Star_Item,
	Ally_Destroy,
	Boss_Destroy,
	Title_SE,
	Hit,
	Powerup,
	Flash,
	Jet,
	Item_End
}
