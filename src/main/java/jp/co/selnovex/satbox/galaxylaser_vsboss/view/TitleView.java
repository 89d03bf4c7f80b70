package jp.co.selnovex.satbox.galaxylaser_vsboss.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import jp.co.selnovex.satbox.galaxylaser_vsboss.opening.TitleThread;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.ResizeImage;

/**
 * Title screen surface. TitleThread moves the pictures; this view draws its state on its own
 * thread, one frame per TitleThread step, while the surface exists.
 */
public class TitleView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	/** Frame interval in ms, the same as TitleThread's update step. */
	private static final long FRAME_TIME = 17;

	private TitleThread mThread;
	private SurfaceHolder mHolder;
	private Thread mDrawThread;
	private volatile boolean mIsDraw;

	public TitleView(Context context, TitleThread thread) {
		super(context);
		mThread = thread;
		getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mHolder = holder;
		if (mThread == null) {
			return;
		}
		// pauseThread() cleared the size flag, so every new surface sets the size again.
		Rect frame = holder.getSurfaceFrame();
		if (frame == null || frame.isEmpty()) {
			frame = new Rect(0, 0, getWidth(), getHeight());
		}
		mThread.setViewSize(frame);
		mThread.resumeThread();
		stopDraw();
		mIsDraw = true;
		mDrawThread = new Thread(this);
		mDrawThread.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		pauseDraw();
	}

	/**
	 * Stops drawing and pauses the animation until the next surface.
	 */
	public void pauseDraw() {
		stopDraw();
		if (mThread != null) {
			mThread.pauseThread();
		}
	}

	/**
	 * Ends drawing for good.
	 */
	public void finish() {
		stopDraw();
		getHolder().removeCallback(this);
		mThread = null;
	}

	@Override
	public void run() {
		while (mIsDraw) {
			TitleThread t = mThread;
			if (t == null) {
				break;
			}
			Canvas canvas = mHolder.lockCanvas();
			// A null canvas means the surface is gone.
			if (canvas == null) {
				break;
			}
			canvas.drawColor(Color.BLACK);
			drawImage(canvas, t.mImgBack, null);
			drawImage(canvas, t.mImgBoss4, null);
			drawImage(canvas, t.mImgBoss3, null);
			drawImage(canvas, t.mImgBoss2, null);
			drawImage(canvas, t.mImgBoss1, null);
			drawImage(canvas, t.mImgJet, null);
			drawImage(canvas, t.mImgAlly, null);
			// The logo paints fade in from alpha 0.
			drawImage(canvas, t.mImgLogo, t.mLogoPaint);
			drawImage(canvas, t.mImgVsbossLogo, t.mVsbossLogoPaint);
			mHolder.unlockCanvasAndPost(canvas);
			try {
				Thread.sleep(FRAME_TIME);
			} catch (InterruptedException e) {
				break;
			}
		}
	}

	/**
	 * Ends the draw loop and waits for its last frame.
	 */
	private void stopDraw() {
		mIsDraw = false;
		if (mDrawThread != null) {
			mDrawThread.interrupt();
			try {
				mDrawThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			mDrawThread = null;
		}
	}

	private static void drawImage(Canvas canvas, ResizeImage image, Paint paint) {
		// Images are null before setViewSize and after endThread.
		if (image != null) {
			image.draw(canvas, paint);
		}
	}
}
