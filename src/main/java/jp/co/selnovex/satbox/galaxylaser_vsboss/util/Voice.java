/*
 * Voice clip kinds: thirteen named clips followed by thirteen numbered boss clips, Boss1 to
 * Boss13.
 */
package jp.co.selnovex.satbox.galaxylaser_vsboss.util;

/**
 * 音声の種類
 */
public enum Voice {
	DoubleShot, BackShot, PowerShot, SpeedUp, Shield, Warning, Boss, GameStart,
	Nightmare, ShieldBroken, Black, Helper, Destroy,
	Boss1, Boss2, Boss3, Boss4, Boss5, Boss6, Boss7, Boss8, Boss9, Boss10, Boss11, Boss12, Boss13
}
