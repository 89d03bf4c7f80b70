package jp.co.selnovex.satbox.galaxylaser_vsboss.manager;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.HashMap;
import java.util.Locale;

import jp.co.selnovex.satbox.galaxylaser_vsboss.util.Voice;

public class VoiceManager implements TextToSpeech.OnInitListener {

	private static VoiceManager mSelf;
	private Context mContext;
	private TextToSpeech mTTS;
	private boolean mEnabled;
	private HashMap<Voice, String> mHashMap;
	
	
	private VoiceManager(Context context) {
		mContext = context;
		mEnabled = false;
		mHashMap = new HashMap<Voice, String>();
		mTTS = null;
		init();
	}

	
	/**
	 * Only the first caller's context is used; later contexts are ignored until release().
	 */
	public static VoiceManager getInstance(Context context) {
		if (mSelf == null) {
			mSelf = new VoiceManager(context);
		}
		return mSelf;
	}

	
	private void init() {
		mTTS = new TextToSpeech(mContext, this);
		
		mHashMap.put(Voice.DoubleShot, "Multiple Shot"); 
		mHashMap.put(Voice.BackShot, "Back Shot");
		mHashMap.put(Voice.PowerShot, "Power Shot");
		mHashMap.put(Voice.SpeedUp, "Speed Up");
		mHashMap.put(Voice.Shield, "Shield");
		mHashMap.put(Voice.Warning, "Warning");
		mHashMap.put(Voice.Boss, "Warning. Warning. An unknown spaceship is approaching fast.");
		mHashMap.put(Voice.GameStart, "You are in a dangerous situation!");
		mHashMap.put(Voice.Nightmare, "Nightmare stage is unlocked");
		mHashMap.put(Voice.ShieldBroken, "Shield is broken!");
		mHashMap.put(Voice.Black, "Oh, No!");
		mHashMap.put(Voice.Helper, "Helper");
		mHashMap.put(Voice.Destroy, "the  big  enemy  was  destroyed.");
		
		mHashMap.put(Voice.Boss1, "Versus Core");
		mHashMap.put(Voice.Boss2, "Versus Trooper");
		mHashMap.put(Voice.Boss3, "Versus Iron Maiden");
		mHashMap.put(Voice.Boss4, "Versus Death Star");
		mHashMap.put(Voice.Boss5, "Versus Rebellion");
		mHashMap.put(Voice.Boss6, "Versus Papa Roarch");
		mHashMap.put(Voice.Boss7, "Versus Dimension Zero");
		mHashMap.put(Voice.Boss8, "Versus In Flame");
		mHashMap.put(Voice.Boss9, "Versus Slayer");
		mHashMap.put(Voice.Boss10, "Versus Massive Atack");
		mHashMap.put(Voice.Boss11, "Versus Devil Driver");
		mHashMap.put(Voice.Boss12, "Versus Load Gore");
		mHashMap.put(Voice.Boss13, "Versus All Ends");
		
	}
	
	
	@Override
	public void onInit(int status) {
		
		// The callback can arrive after release() has cleared the engine.
		if (mTTS != null && status == TextToSpeech.SUCCESS) {
			
			Locale lang = Locale.US;
			
			// A negative result means the language is missing or unsupported, so speech stays
			// disabled.
			if (mTTS.isLanguageAvailable(lang) >= 0) {
				
				mTTS.setLanguage(lang);
				
				// This is the only place speech is enabled, so speak() stays silent until the
				// engine has started with US English.
				mEnabled = true;
				
				mTTS.speak("", TextToSpeech.QUEUE_FLUSH, null);
			}
		}
	}

	
	public void speak(Voice key) {
		if (mEnabled) {
			String voice = mHashMap.get(key);
			// A Voice with no mapped text is ignored.
			if (voice != null) {
				// QUEUE_FLUSH cuts off any line still playing, so the newest event always wins.
				mTTS.speak(voice, TextToSpeech.QUEUE_FLUSH, null);
			}
		}
	}

	
	public void release() {
		if (mTTS != null) {
			mTTS.shutdown();
			mTTS = null;
		}
		if (mSelf != null) {
			// Clearing the instance makes the next getInstance() build a fresh engine.
			mSelf = null;
		}
	}

}
