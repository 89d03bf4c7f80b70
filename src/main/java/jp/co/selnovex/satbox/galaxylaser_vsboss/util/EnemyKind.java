/*
 * Enemy kinds: nine ordinary types, six BossFirst, six Boss, one last boss and one item box, 23
 * constants in all.
 */
package jp.co.selnovex.satbox.galaxylaser_vsboss.util;

/**
 * 敵の種類
 */
public enum EnemyKind {
	Type1, Type2, Type3, Type4, Type5, Type6, Type7, Type8, Type9,
	BossFirst1, BossFirst2, BossFirst3, BossFirst4, BossFirst5, BossFirst6,
	Boss1, Boss2, Boss3, Boss4, Boss5, Boss6,
	LastBoss,
	ItemBox1
}
