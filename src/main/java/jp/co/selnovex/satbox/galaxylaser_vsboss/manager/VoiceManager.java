/*
 * Speaks fixed English phrases for game events through Android text-to-speech, using one shared
 * instance. The constructor starts the engine and fills a map from Voice keys to phrases. The
 * engine reports readiness later through onInit, which turns speaking on only if US English is
 * available, so speak stays silent until then or if setup fails. release shuts the engine down and
 * clears the shared instance, so the next getInstance builds a new one.
 */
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
	private HashMap<Voice, String> mVoiceTexts;
	
	
	private VoiceManager(Context context) {
		mContext = context;
		mEnabled = false;
		mVoiceTexts = new HashMap<Voice, String>();
		mTTS = null;
		init();
	}

	
	/**
	 * Later calls return the cached instance and ignore the context they pass.
	 */
	public static VoiceManager getInstance(Context context) {
		if (mSelf == null) {
			mSelf = new VoiceManager(context);
		}
		return mSelf;
	}

	
	private void init() {
		mTTS = new TextToSpeech(mContext, this);
		
		mVoiceTexts.put(Voice.DoubleShot, "Multiple Shot"); 
		mVoiceTexts.put(Voice.BackShot, "Back Shot");
		mVoiceTexts.put(Voice.PowerShot, "Power Shot");
		mVoiceTexts.put(Voice.SpeedUp, "Speed Up");
		mVoiceTexts.put(Voice.Shield, "Shield");
		mVoiceTexts.put(Voice.Warning, "Warning");
		mVoiceTexts.put(Voice.Boss, "Warning. Warning. An unknown spaceship is approaching fast.");
		mVoiceTexts.put(Voice.GameStart, "You are in a dangerous situation!");
		mVoiceTexts.put(Voice.Nightmare, "Nightmare stage is unlocked");
		mVoiceTexts.put(Voice.ShieldBroken, "Shield is broken!");
		mVoiceTexts.put(Voice.Black, "Oh, No!");
		mVoiceTexts.put(Voice.Helper, "Helper");
		mVoiceTexts.put(Voice.Destroy, "the  big  enemy  was  destroyed.");
		
		mVoiceTexts.put(Voice.Boss1, "Versus Core");
		mVoiceTexts.put(Voice.Boss2, "Versus Trooper");
		mVoiceTexts.put(Voice.Boss3, "Versus Iron Maiden");
		mVoiceTexts.put(Voice.Boss4, "Versus Death Star");
		mVoiceTexts.put(Voice.Boss5, "Versus Rebellion");
		mVoiceTexts.put(Voice.Boss6, "Versus Papa Roarch");
		mVoiceTexts.put(Voice.Boss7, "Versus Dimension Zero");
		mVoiceTexts.put(Voice.Boss8, "Versus In Flame");
		mVoiceTexts.put(Voice.Boss9, "Versus Slayer");
		mVoiceTexts.put(Voice.Boss10, "Versus Massive Atack");
		mVoiceTexts.put(Voice.Boss11, "Versus Devil Driver");
		mVoiceTexts.put(Voice.Boss12, "Versus Load Gore");
		mVoiceTexts.put(Voice.Boss13, "Versus All Ends");
		
	}
	
	
	@Override
	public void onInit(int status) {
		
		// Any status other than SUCCESS leaves mEnabled false.
		if (mTTS != null && status == TextToSpeech.SUCCESS) {
			
			Locale lang = Locale.US;
			
			// Results at or above LANG_AVAILABLE also cover country and variant matches, while
			// negative results mean missing or unsupported.
			if (mTTS.isLanguageAvailable(lang) >= TextToSpeech.LANG_AVAILABLE) {
				
				mTTS.setLanguage(lang);
				
				mEnabled = true;
				
				mTTS.speak("", TextToSpeech.QUEUE_FLUSH, null);
			}
		}
	}

	
	public void speak(Voice key) {
		if (mEnabled) {
			String voice = mVoiceTexts.get(key);
			// Keys without a phrase in the map are skipped without any sound.
			if (voice != null) {
				// QUEUE_FLUSH cuts off any phrase still playing, so the newest event is heard.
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
			mSelf = null;
		}
	}

}
