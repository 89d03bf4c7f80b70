/*
 * Keeps the game's bitmaps in a map keyed by drawable id, each decoded once from resources and
 * held through a SoftReference so the runtime can reclaim it under memory pressure. getInstance
 * builds the singleton, whose constructor fills the static map, resources and decode options. The
 * static getImageFromResource then serves bitmaps from that map and decodes from resources again
 * when an entry is missing or was collected. finish recycles the bitmaps still held and drops the
 * map and the singleton, so a later getInstance reloads everything.
 */
package jp.co.selnovex.satbox.galaxylaser_vsboss.manager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import jp.co.selnovex.satbox.galaxylaser_vsboss.R;

/**
 * 画像ファイルを管理するためのクラス
 */
public class CacheImageManager {
	//シングルトンにするためのオブジェクト
	private static CacheImageManager mSelf = null;
	//!< リソースを管理するオブジェクト
	private static HashMap< Integer, SoftReference<Bitmap> > mBitmapResource;
	//!< リソースオブジェクト
	private static Resources mResources;
	//!< ビットマップオプション
	private static BitmapFactory.Options mOption;
	private Context mContext;
	
	//!< 初期化処理はシングルトンにするためにCacheImageManagerで行う
	private CacheImageManager(Context context){
		mContext = context;
		// The map, resources and options are static, so each new instance replaces what the
		// previous one set, and getImageFromResource can reach them without an instance.
		mBitmapResource = new HashMap< Integer, SoftReference<Bitmap> >();
		
		mResources = context.getResources();

		mOption = new BitmapFactory.Options();
		// ARGB_4444 stores 16 bits per pixel, half of ARGB_8888, trading colour depth for memory.
		// It is only a preference that the decoder is not bound to follow.
		mOption.inPreferredConfig = Bitmap.Config.ARGB_4444;
		
		//!< リソースファイルの読み込みを行う
		readImageFromResource();
	}
	
	/**
	 * The context is used only on the first call, and that call also decodes every image listed in
	 * readImageFromResource.
	 */
	public static CacheImageManager getInstance(Context context){
		if(mSelf == null){
			mSelf = new CacheImageManager(context);
		}
		
		return mSelf;
	}
	
	//!< オブジェクトを取得する
	public static CacheImageManager getObject(){
		// Returns null until getInstance has run, and again after finish.
		return mSelf;
	}

	/**
	 * 使用する画像をリソースから読み込み、キャッシュに登録する
	 */
	private void readImageFromResource() {
		// All images are decoded eagerly, in the order listed. BitmapFactory.decodeResource
		// returns null for data it cannot decode, and that null is stored inside the
		// SoftReference. An exception instead skips the remaining puts, so later ids get no entry.
		// Either way, getImageFromResource falls back to decoding on demand.
		try {
			//ゲーム背景
			mBitmapResource.put(	R.drawable.game_background,		new SoftReference<Bitmap>( BitmapFactory.decodeResource( mResources, R.drawable.game_background, mOption ) ));
			
			//自機
			mBitmapResource.put(	R.drawable.ally,						new SoftReference<Bitmap>( BitmapFactory.decodeResource( mResources, R.drawable.ally, mOption ) ));
			// The base ship set and the power and defense sets below each cache four images under
			// separate ids: the plain sprite plus left, right and shield forms.
			mBitmapResource.put(	R.drawable.ally_left,					new SoftReference<Bitmap>( BitmapFactory.decodeResource( mResources, R.drawable.ally_left, mOption ) ));
			mBitmapResource.put(	R.drawable.ally_right,				new SoftReference<Bitmap>( BitmapFactory.decodeResource( mResources, R.drawable.ally_right, mOption ) ));
			mBitmapResource.put(	R.drawable.ally_shield,				new SoftReference<Bitmap>( BitmapFactory.decodeResource( mResources, R.drawable.ally_shield, mOption ) ));
			
			mBitmapResource.put(	R.drawable.ally_power,				new SoftReference<Bitmap>( BitmapFactory.decodeResource( mResources, R.drawable.ally_power, mOption ) ));
			mBitmapResource.put(	R.drawable.ally_power_left,			new SoftReference<Bitmap>( BitmapFactory.decodeResource( mResources, R.drawable.ally_power_left, mOption ) ));
			mBitmapResource.put(	R.drawable.ally_power_right,			new SoftReference<Bitmap>( BitmapFactory.decodeResource( mResources, R.drawable.ally_power_right, mOption ) ));
			mBitmapResource.put(	R.drawable.ally_power_shield,			new SoftReference<Bitmap>( BitmapFactory.decodeResource( mResources, R.drawable.ally_power_shield, mOption ) ));
			
			mBitmapResource.put(	R.drawable.ally_defense,						new SoftReference<Bitmap>( BitmapFactory.decodeResource( mResources, R.drawable.ally_defense, mOption ) ));
			mBitmapResource.put(	R.drawable.ally_defense_left,				new SoftReference<Bitmap>( BitmapFactory.decodeResource( mResources, R.drawable.ally_defense_left, mOption ) ));
			mBitmapResource.put(	R.drawable.ally_defense_right,			new SoftReference<Bitmap>( BitmapFactory.decodeResource( mResources, R.drawable.ally_defense_right, mOption ) ));
			mBitmapResource.put(	R.drawable.ally_defense_shield,		new SoftReference<Bitmap>( BitmapFactory.decodeResource( mResources, R.drawable.ally_defense_shield, mOption ) ));
			
			//自弾
			mBitmapResource.put(	R.drawable.ally_bullet,							new SoftReference<Bitmap>( BitmapFactory.decodeResource( mResources, R.drawable.ally_bullet, mOption ) ));
			// Each of the three bullet sets caches four images: plain, back, double and power.
			mBitmapResource.put(	R.drawable.ally_bullet_back,				new SoftReference<Bitmap>( BitmapFactory.decodeResource( mResources, R.drawable.ally_bullet_back, mOption ) ));
			mBitmapResource.put(	R.drawable.ally_bullet_double,				new SoftReference<Bitmap>( BitmapFactory.decodeResource( mResources, R.drawable.ally_bullet_double, mOption ) ));
			mBitmapResource.put(	R.drawable.ally_bullet_power,						new SoftReference<Bitmap>( BitmapFactory.decodeResource( mResources, R.drawable.ally_bullet_power, mOption ) ));
			
			mBitmapResource.put(	R.drawable.ally_defense_bullet,				new SoftReference<Bitmap>( BitmapFactory.decodeResource( mResources, R.drawable.ally_defense_bullet, mOption ) ));
			mBitmapResource.put(	R.drawable.ally_defense_bullet_back,		new SoftReference<Bitmap>( BitmapFactory.decodeResource( mResources, R.drawable.ally_defense_bullet_back, mOption ) ));
			mBitmapResource.put(	R.drawable.ally_defense_bullet_double,	new SoftReference<Bitmap>( BitmapFactory.decodeResource( mResources, R.drawable.ally_defense_bullet_double, mOption ) ));
			mBitmapResource.put(	R.drawable.ally_defense_bullet_power,		new SoftReference<Bitmap>( BitmapFactory.decodeResource( mResources, R.drawable.ally_defense_bullet_power, mOption ) ));
			
			mBitmapResource.put(	R.drawable.ally_power_bullet,					new SoftReference<Bitmap>( BitmapFactory.decodeResource( mResources, R.drawable.ally_power_bullet, mOption ) ));
			mBitmapResource.put(	R.drawable.ally_power_bullet_back,			new SoftReference<Bitmap>( BitmapFactory.decodeResource( mResources, R.drawable.ally_power_bullet_back, mOption ) ));
			mBitmapResource.put(	R.drawable.ally_power_bullet_double,		new SoftReference<Bitmap>( BitmapFactory.decodeResource( mResources, R.drawable.ally_power_bullet_double, mOption ) ));
			mBitmapResource.put(	R.drawable.ally_power_bullet_power,			new SoftReference<Bitmap>( BitmapFactory.decodeResource( mResources, R.drawable.ally_power_bullet_power, mOption ) ));
			
			// The add1 to add3 bullets have only a plain and a power form each.
			mBitmapResource.put(	R.drawable.ally_add1_bullet,						new SoftReference<Bitmap>( BitmapFactory.decodeResource( mResources, R.drawable.ally_add1_bullet, mOption ) ));
			mBitmapResource.put(	R.drawable.ally_add1_bullet_power,			new SoftReference<Bitmap>( BitmapFactory.decodeResource( mResources, R.drawable.ally_add1_bullet_power, mOption ) ));
			mBitmapResource.put(	R.drawable.ally_add2_bullet,						new SoftReference<Bitmap>( BitmapFactory.decodeResource( mResources, R.drawable.ally_add2_bullet, mOption ) ));
			mBitmapResource.put(	R.drawable.ally_add2_bullet_power,			new SoftReference<Bitmap>( BitmapFactory.decodeResource( mResources, R.drawable.ally_add2_bullet_power, mOption ) ));
			mBitmapResource.put(	R.drawable.ally_add3_bullet,						new SoftReference<Bitmap>( BitmapFactory.decodeResource( mResources, R.drawable.ally_add3_bullet, mOption ) ));
			mBitmapResource.put(	R.drawable.ally_add3_bullet_power,					new SoftReference<Bitmap>( BitmapFactory.decodeResource( mResources, R.drawable.ally_add3_bullet_power, mOption ) ));
			
			
			//ボスキャラ
			mBitmapResource.put(	R.drawable.enemy_big1_f,		new SoftReference<Bitmap>( BitmapFactory.decodeResource( mResources, R.drawable.enemy_big1_f, mOption ) ));
			// The _f form and the plain form of each enemy image are cached as separate entries
			// under their own ids.
			mBitmapResource.put(	R.drawable.enemy_big2_f,		new SoftReference<Bitmap>( BitmapFactory.decodeResource( mResources, R.drawable.enemy_big2_f, mOption ) ));
			mBitmapResource.put(	R.drawable.enemy_big3_f,		new SoftReference<Bitmap>( BitmapFactory.decodeResource( mResources, R.drawable.enemy_big3_f, mOption ) ));
			
			mBitmapResource.put(	R.drawable.enemy_boss1_f,	new SoftReference<Bitmap>( BitmapFactory.decodeResource( mResources, R.drawable.enemy_boss1_f, mOption ) ));
			mBitmapResource.put(	R.drawable.enemy_boss2_f,	new SoftReference<Bitmap>( BitmapFactory.decodeResource( mResources, R.drawable.enemy_boss2_f, mOption ) ));
			mBitmapResource.put(	R.drawable.enemy_boss3_f,	new SoftReference<Bitmap>( BitmapFactory.decodeResource( mResources, R.drawable.enemy_boss3_f, mOption ) ));
			
			mBitmapResource.put(	R.drawable.enemy_big1,		new SoftReference<Bitmap>( BitmapFactory.decodeResource( mResources, R.drawable.enemy_big1, mOption ) ));
			mBitmapResource.put(	R.drawable.enemy_big2,		new SoftReference<Bitmap>( BitmapFactory.decodeResource( mResources, R.drawable.enemy_big2, mOption ) ));
			mBitmapResource.put(	R.drawable.enemy_big3,		new SoftReference<Bitmap>( BitmapFactory.decodeResource( mResources, R.drawable.enemy_big3, mOption ) ));
			
			mBitmapResource.put(	R.drawable.enemy_boss1,	new SoftReference<Bitmap>( BitmapFactory.decodeResource( mResources, R.drawable.enemy_boss1, mOption ) ));
			mBitmapResource.put(	R.drawable.enemy_boss2,	new SoftReference<Bitmap>( BitmapFactory.decodeResource( mResources, R.drawable.enemy_boss2, mOption ) ));
			mBitmapResource.put(	R.drawable.enemy_boss3,	new SoftReference<Bitmap>( BitmapFactory.decodeResource( mResources, R.drawable.enemy_boss3, mOption ) ));
		}
		catch ( Exception e ){
			// Only the stack trace is printed. Construction completes with whatever entries were
			// added before the failure.
			e.printStackTrace();
		}
	}
	
	/**
	 * キャッシュに画像があるかどうか調べる
	 * @param id
	 * @return
	 */
	public boolean isCacheEnabled(int id){
		// Checks only that an entry exists. An entry whose bitmap was collected, or whose decode
		// gave null, still counts as cached.
		return  mBitmapResource != null &&
				mBitmapResource.get( id ) != null;
	}

	/**
	 * Static so callers need no instance, but it relies on mResources and mOption set by the
	 * constructor, so getInstance must have run at least once.
	 */
	public static Bitmap getImageFromResource(int id) {
		Bitmap result = null;
		
		if ( mBitmapResource != null ) {
			SoftReference<Bitmap> softBmp = mBitmapResource.get(id);
			if ( softBmp != null ) {
				result = softBmp.get();
			}
		}
		
		// The freshly decoded bitmap is not put back into the map, so once an entry is collected,
		// each call decodes and returns a new bitmap.
		if ( result == null ) {
			//!< キャッシュに無い場合やガベージコレクトされた場合は、リソースから読み込む
			result = BitmapFactory.decodeResource( mResources, id, mOption );
		}
		return result;
	}
	
	/**
	 * ヒープ領域を解放する
	 */
	public void finish() {
		if ( mBitmapResource != null ) {
			// Bitmaps handed out earlier from the cache are these same objects, so callers must
			// stop drawing them after this point. Bitmaps decoded by the fallback outside the map
			// are not recycled here.
			for ( Map.Entry<Integer, SoftReference<Bitmap> > entry : mBitmapResource.entrySet() ) {
				SoftReference<Bitmap> softBmp = entry.getValue();
				if ( softBmp != null ) {
					Bitmap bmp = softBmp.get();
					if ( bmp != null ) {
						if ( !bmp.isRecycled() ) {
							//!< テクスチャを開放する
							bmp.recycle();
						}
					}
				}
			}
			// With the map nulled, isCacheEnabled returns false and getImageFromResource decodes
			// every request, since mResources and mOption are left in place.
			mBitmapResource.clear();
			mBitmapResource = null;
		}
		
		//!< ガベコレを実行する
		System.gc();
		
		// Clearing the singleton makes the next getInstance rebuild and reload the cache.
		mSelf = null;
	}
}
