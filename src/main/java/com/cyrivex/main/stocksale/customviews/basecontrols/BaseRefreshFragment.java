package com.cyrivex.main.stocksale.customviews.basecontrols;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velteren.common.ui.BaseFragment;
import com.velteren.common.ui.UiServer;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment base that can run a periodic refresh, the fragment twin of BaseRefreshActivity:
 * every refreshtime seconds refreshData runs on the main thread.
 */
public class BaseRefreshFragment extends BaseFragment {
	// 定时的Timer
	public Timer timer;
	protected TimerTask timerTask;
	// 刷新周期，单位s
	public int refreshtime;

	public BaseRefreshFragment(UiServer uiServer) {
		super(uiServer);
	}

	/** Called on the main thread at every tick of the timer. */
	protected void refreshData() {
	}

	Handler timerHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				refreshData();
			}
		}
	};

	/**
	 * Starts ticking every refreshtime seconds; call stopTimer before starting again.
	 */
	protected void startTimer() {
		if (timer == null) {
			timer = new Timer();
		}
		if (timerTask == null) {
			timerTask = new TimerTask() {
				@Override
				public void run() {
					timerHandler.sendEmptyMessage(1);
				}
			};
		}
		timer.schedule(timerTask, refreshtime * 1000L, refreshtime * 1000L);
	}

	public void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}
}
