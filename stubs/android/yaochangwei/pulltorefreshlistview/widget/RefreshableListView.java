package yaochangwei.pulltorefreshlistview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * Stand-in for the pull-to-refresh list, which no registry reached here serves. A ListView that,
 * when pulled down from its top by more than 80 dp, runs its OnUpdateTask: onUpdateStart and
 * then updateUI on the UI thread, updateBackground between them on a thread of its own. It
 * draws no pull header.
 */
public class RefreshableListView extends ListView {

	public interface OnUpdateTask {
		void onUpdateStart();

		void updateBackground();

		void updateUI();
	}

	private OnUpdateTask task;
	private float downY = -1;
	private boolean updating;

	public RefreshableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnUpdateTask(OnUpdateTask task) {
		this.task = task;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			boolean atTop = getChildCount() == 0
					|| (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop());
			downY = atTop ? event.getY() : -1;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			float pull = event.getY() - downY;
			if (downY >= 0 && pull > 80 * getResources().getDisplayMetrics().density
					&& task != null && !updating) {
				update();
			}
			downY = -1;
		}
		return super.dispatchTouchEvent(event);
	}

	private void update() {
		updating = true;
		task.onUpdateStart();
		new Thread() {
			public void run() {
				task.updateBackground();
				post(new Runnable() {
					public void run() {
						task.updateUI();
						updating = false;
					}
				});
			}
		}.start();
	}
}
