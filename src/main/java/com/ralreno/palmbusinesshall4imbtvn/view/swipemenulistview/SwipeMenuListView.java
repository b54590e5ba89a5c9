/*
 * ListView whose rows slide left to reveal buttons. setAdapter wraps the caller's adapter in
 * MenuAdapter, which puts each content view in a SwipeMenuLayout with a menu built by the
 * SwipeMenuCreator. dispatchTouchEvent follows one gesture from down to up: it finds the touched
 * row, decides past the touch slop whether the gesture is horizontal or vertical, drags the row's
 * scroll offset while horizontal, and on release opens or closes the menu. At most one row is kept
 * as open, and touching a different row closes it. A button tap closes its row and reports the row
 * position, the menu and the button index.
 */
package com.ralreno.palmbusinesshall4imbtvn.view.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * 可侧滑的ListView：行向左滑动后露出由SwipeMenuCreator创建的菜单，点击菜单项回调OnMenuItemClickListener。
 * 每行是一个SwipeMenuLayout，包含适配器给出的内容视图和其右侧的菜单视图。
 */
public class SwipeMenuListView extends ListView {

	/**
	 * NONE until the direction is decided, X for a row swipe handled here, Y for a vertical
	 * gesture left to ListView scrolling.
	 */
	private static final int TOUCH_STATE_NONE = 0;
	private static final int TOUCH_STATE_X = 1;
	private static final int TOUCH_STATE_Y = 2;

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener onMenuItemClickListener;

	/**
	 * The system's touch slop, the distance a finger must travel before the direction is decided.
	 */
	private int touchSlop;
	private int touchState;
	private float downX, downY;
	/**
	 * The row's scroll at touch down, so a drag continues from a partly or fully open menu.
	 */
	private int startScrollX;
	/** 当前触摸的行 */
	private SwipeMenuLayout touchRow;
	/** 菜单已打开的行 */
	private SwipeMenuLayout openRow;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
		this.onMenuItemClickListener = onMenuItemClickListener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Both rows belong to the old adapter's views, so they are cleared.
		openRow = null;
		touchRow = null;
		// Null passes through; any other adapter is wrapped, so getAdapter returns the
		// MenuAdapter.
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				touchState = TOUCH_STATE_NONE;
				// pointToPosition gives -1 off any row, and getChildAt returns null for an
				// out-of-range index; header or footer views are not SwipeMenuLayout. In each of
				// these cases touchRow is null.
				View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
				touchRow = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
				// 按下其他行时关闭已打开的菜单
				if (openRow != null && openRow != touchRow) {
					openRow.smoothClose();
					openRow = null;
				}
				startScrollX = touchRow == null ? 0 : touchRow.getScrollX();
				break;
			case MotionEvent.ACTION_MOVE:
				// dx is positive when the finger moves left, the direction that opens the menu.
				float dx = downX - ev.getX();
				float dy = ev.getY() - downY;
				if (touchState == TOUCH_STATE_NONE && touchRow != null) {
					// Horizontal needs both more than the slop and more than the vertical travel:
					// with slop 24, dx 30 and dy 10 give X, while dx 10 and dy 30 give Y.
					if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
						touchState = TOUCH_STATE_X;
						// 横向滑动：取消列表及子视图对本次手势的处理
						MotionEvent cancel = MotionEvent.obtain(ev);
						cancel.setAction(MotionEvent.ACTION_CANCEL);
						// ListView and its children receive a cancel, so they drop any pressed
						// state and pending click or scroll handling for this gesture.
						super.dispatchTouchEvent(cancel);
						cancel.recycle();
						if (getParent() != null) {
							// Stops ancestors from taking the rest of this gesture.
							getParent().requestDisallowInterceptTouchEvent(true);
						}
					} else if (Math.abs(dy) > touchSlop) {
						touchState = TOUCH_STATE_Y;
					}
				}
				if (touchState == TOUCH_STATE_X) {
					// swipe clamps the offset, and returning true keeps ListView from seeing the
					// move; once the state is Y it stays so until the next down, so that row never
					// drags.
					touchRow.swipe((int) (startScrollX + dx));
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (touchState == TOUCH_STATE_X) {
					touchState = TOUCH_STATE_NONE;
					// 滑出超过菜单宽度一半时打开，否则收回
					if (touchRow.getScrollX() > touchRow.getMenuWidth() / 2) {
						// With two 180 px buttons the menu is 360 px, so releasing at scroll 200
						// opens the row and releasing at 150 closes it.
						touchRow.smoothOpen();
						openRow = touchRow;
					} else {
						touchRow.smoothClose();
					}
					// The up or cancel is consumed, so no row click follows a swipe.
					return true;
				}
				break;
		}
		// Down always reaches ListView here, as do moves and ups of gestures that never became
		// horizontal.
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 菜单项点击回调
	 */
	public interface OnMenuItemClickListener {
		/**
		 * @param position 行在适配器中的位置
		 * @param menu     该行的菜单
		 * @param index    菜单项序号
		 */
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	/**
	 * 列表的一行：内容视图铺满整行，菜单视图排在它右侧，通过横向滚动露出菜单
	 */
	public class SwipeMenuLayout extends ViewGroup {

		private View contentView;
		private LinearLayout menuView;
		private SwipeMenu menu;
		/**
		 * Set on each reset and read at click time, so a reused row reports its current position.
		 */
		private int position;
		private Scroller scroller;

		/**
		 * The content is child 0 and the menu is child 1; scroller drives the animated open and
		 * close.
		 */
		SwipeMenuLayout(View contentView, SwipeMenu menu) {
			super(SwipeMenuListView.this.getContext());
			this.contentView = contentView;
			this.menu = menu;
			scroller = new Scroller(getContext());
			menuView = new LinearLayout(getContext());
			for (int i = 0; i < menu.getMenuItems().size(); i++) {
				menuView.addView(createItemView(menu.getMenuItems().get(i), i));
			}
			addView(contentView);
			addView(menuView);
		}

		private View createItemView(SwipeMenuItem item, final int index) {
			TextView tv = new TextView(getContext());
			// Each button's width is its item's width; its height follows the menu view, which
			// onMeasure forces to the row height.
			tv.setLayoutParams(new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
			tv.setGravity(Gravity.CENTER);
			tv.setBackgroundDrawable(item.getBackground());
			tv.setText(item.getTitle());
			// setTextSize with a bare number uses sp.
			tv.setTextSize(item.getTitleSize());
			tv.setTextColor(item.getTitleColor());
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The row starts closing before the listener runs.
					smoothClose();
					if (onMenuItemClickListener != null) {
						onMenuItemClickListener.onMenuItemClick(position, menu, index);
					}
				}
			});
			return tv;
		}

		public View getContentView() {
			return contentView;
		}

		int getMenuWidth() {
			// Recomputed on each call from the items, for example 180 + 180 = 360.
			int width = 0;
			for (SwipeMenuItem item : menu.getMenuItems()) {
				width += item.getWidth();
			}
			return width;
		}

		/** 跟随手指把菜单拉出offset像素 */
		void swipe(int offset) {
			// Stopping any running animation lets the finger position win; the offset is clamped
			// to 0 through the menu width, so -20 gives 0 and 500 gives 360 for a 360 px menu.
			scroller.forceFinished(true);
			scrollTo(Math.max(0, Math.min(offset, getMenuWidth())), 0);
		}

		public void smoothOpen() {
			smoothScrollTo(getMenuWidth());
		}

		public void smoothClose() {
			smoothScrollTo(0);
		}

		private void smoothScrollTo(int x) {
			// Animates over 200 ms from the current scroll; computeScroll applies each step.
			scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 200);
			invalidate();
		}

		/** 复用时直接收起菜单 */
		void reset(int position) {
			// When a row is reused for another position, its menu is closed at once without
			// animation.
			this.position = position;
			scroller.forceFinished(true);
			scrollTo(0, 0);
		}

		@Override
		public void computeScroll() {
			// Applies the scroller's next position and requests another frame until the scroll is
			// finished.
			if (scroller.computeScrollOffset()) {
				scrollTo(scroller.getCurrX(), 0);
				postInvalidate();
			}
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// The content gets exactly the row width and the caller's height spec; the row then
			// takes the content's height, and the menu is forced to that height and the summed
			// button width.
			contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
			int height = contentView.getMeasuredHeight();
			menuView.measure(MeasureSpec.makeMeasureSpec(getMenuWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = getMeasuredWidth();
			int height = getMeasuredHeight();
			contentView.layout(0, 0, width, height);
			// The menu sits just past the right edge, from width to width plus menu width, and a
			// positive scrollX brings it into view.
			menuView.layout(width, 0, width + menuView.getMeasuredWidth(), height);
		}
	}

	/**
	 * 包装调用者的适配器：把每行内容放进SwipeMenuLayout
	 */
	private class MenuAdapter extends BaseAdapter {

		private ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
			// Forwards the caller's change notifications so ListView refreshes this wrapper too.
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public int getItemViewType(int position) {
			// View types pass through unchanged; since every view this adapter returns is a
			// SwipeMenuLayout, the cast in getView holds for the views ListView hands back for
			// reuse.
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SwipeMenuLayout row = (SwipeMenuLayout) convertView;
			// The old content view is offered to the caller's adapter for reuse.
			View content = adapter.getView(position, row == null ? null : row.getContentView(), parent);
			// A new row and a new menu are built only when there is nothing to reuse or the caller
			// returned a different view, so menuCreator runs once per new row, not once per
			// position.
			if (row == null || content != row.getContentView()) {
				SwipeMenu menu = new SwipeMenu();
				if (menuCreator != null) {
					menuCreator.create(menu);
				}
				row = new SwipeMenuLayout(content, menu);
			}
			// Runs for new and reused rows alike, so every row shown starts closed and knows its
			// position.
			row.reset(position);
			return row;
		}
	}
}
