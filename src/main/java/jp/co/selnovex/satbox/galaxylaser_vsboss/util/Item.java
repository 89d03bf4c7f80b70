/*
 * Item kinds, of which there is only a point item.
 */
package jp.co.selnovex.satbox.galaxylaser_vsboss.util;

/**
 * アイテムの種類
 */
public enum Item {
	Item_Point
}
