package jp.co.selnovex.satbox.galaxylaser_vsboss;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The host's part for a SurfaceView under Robolectric: a holder whose canvas draws into a
 * Bitmap, as the system's surface does on a phone. Frames are counted as they are posted.
 */
public class HostSurface implements SurfaceHolder {
	public final Bitmap mBitmap;
	private final ReentrantLock mLock = new ReentrantLock();
	private volatile int mFrames;

	public HostSurface(int width, int height) {
		mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	public int getFrames() {
		return mFrames;
	}

	/** Writes the last posted frame as a PNG. */
	public void savePng(String path) throws IOException {
		mLock.lock();
		try (FileOutputStream out = new FileOutputStream(path)) {
			mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			mLock.unlock();
		}
	}

	/** The colour at a point of the last posted frame. */
	public int getPixel(int x, int y) {
		mLock.lock();
		try {
			return mBitmap.getPixel(x, y);
		} finally {
			mLock.unlock();
		}
	}

	@Override
	public Canvas lockCanvas() {
		mLock.lock();
		return new Canvas(mBitmap);
	}

	@Override
	public Canvas lockCanvas(Rect dirty) {
		return lockCanvas();
	}

	@Override
	public void unlockCanvasAndPost(Canvas canvas) {
		mFrames++;
		mLock.unlock();
	}

	@Override
	public Rect getSurfaceFrame() {
		return new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
	}

	@Override
	public Surface getSurface() {
		return null;
	}

	@Override
	public boolean isCreating() {
		return false;
	}

	@Override
	public void addCallback(Callback callback) {
	}

	@Override
	public void removeCallback(Callback callback) {
	}

	@Override
	public void setType(int type) {
	}

	@Override
	public void setFixedSize(int width, int height) {
	}

	@Override
	public void setSizeFromLayout() {
	}

	@Override
	public void setFormat(int format) {
	}

	@Override
	public void setKeepScreenOn(boolean screenOn) {
	}
}
