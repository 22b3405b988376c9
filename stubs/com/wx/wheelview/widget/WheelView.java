// Stand-in for the WheelView picker library (com.wx.wheelview), which no registry serves here.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

import java.util.List;

/**
 * A picker wheel: a ListView showing wheelSize rows, whose middle row is the selected item.
 * setSelection moves an item to the middle row; a scroll that comes to rest snaps to the row
 * nearest the middle. Each change of the selected item is reported to the
 * OnWheelItemSelectedListener (from the main looper, so a listener set after setSelection still
 * hears about it).
 */
public class WheelView<T> extends ListView {

    private static final int WHEEL_SIZE = 3;
    private static final int WHEEL_TEXT_COLOR = 0xFF000000;
    private static final float WHEEL_TEXT_ALPHA = 0.7f;
    private static final int HOLO_BORDER_COLOR = 0xFF83CDE6;

    private int mItemH = 0;
    private int mWheelSize = WHEEL_SIZE;
    private List<T> mList = null;
    private int mCurrentPosition = -1;
    private int mSelection = 0;
    private Skin mSkin = Skin.None;
    private WheelViewStyle mStyle = new WheelViewStyle();
    private BaseWheelAdapter<T> mWheelAdapter;
    private OnWheelItemSelectedListener<T> mOnWheelItemSelectedListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setVerticalScrollBarEnabled(false);
        setCacheColorHint(Color.TRANSPARENT);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setDivider(null);
        setDividerHeight(0);
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    snapToMiddleRow();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                refreshVisibleItems();
            }
        });
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        mOnWheelItemSelectedListener = listener;
    }

    public WheelViewStyle getStyle() {
        return mStyle;
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style;
        mItemH = 0;
        requestLayout();
        if (style.backgroundColor != -1) {
            setBackgroundColor(style.backgroundColor);
        }
        refreshVisibleItems();
        invalidate();
    }

    public Skin getSkin() {
        return mSkin;
    }

    public void setSkin(Skin skin) {
        mSkin = skin;
        invalidate();
    }

    /** Number of visible rows; odd, so that one row is in the middle. */
    public void setWheelSize(int wheelSize) {
        if ((wheelSize & 1) == 0) {
            throw new IllegalArgumentException("wheel size must be an odd number.");
        }
        mWheelSize = wheelSize;
        if (mWheelAdapter != null) {
            mWheelAdapter.setWheelSize(wheelSize);
        }
        requestLayout();
    }

    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        super.setAdapter(adapter);
        mWheelAdapter = adapter;
        mItemH = 0;
        adapter.setData(mList).setWheelSize(mWheelSize);
    }

    public void setWheelData(List<T> list) {
        mList = list;
        if (mWheelAdapter != null) {
            mWheelAdapter.setData(list);
        }
        if (list != null && !list.isEmpty() && mCurrentPosition >= list.size()) {
            // The old selection is past the end of the new list: the last item becomes selected.
            setSelection(list.size() - 1);
        }
    }

    /** The position last asked for with setSelection. */
    public int getSelection() {
        return mSelection;
    }

    /** Moves item selection to the middle row. */
    @Override
    public void setSelection(final int selection) {
        mSelection = selection;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mList == null || mList.isEmpty()) {
                    return;
                }
                int position = clamp(selection);
                // Row `position` at the top puts item `position` in the middle row.
                setSelectionFromTop(position, 0);
                onPositionSelected(position);
            }
        });
    }

    /** The item in the middle row, or -1 before the first selection. */
    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    public T getSelectionItem() {
        int position = Math.max(getCurrentPosition(), 0);
        if (mList != null && mList.size() > position) {
            return mList.get(position);
        }
        return null;
    }

    public int getWheelCount() {
        return mList != null ? mList.size() : 0;
    }

    private int clamp(int position) {
        return Math.max(0, Math.min(position, mList.size() - 1));
    }

    private void onPositionSelected(int position) {
        boolean changed = position != mCurrentPosition;
        mCurrentPosition = position;
        refreshVisibleItems();
        if (changed && mOnWheelItemSelectedListener != null) {
            mOnWheelItemSelectedListener.onItemSelected(position, mList.get(position));
        }
    }

    /** After a scroll: aligns the rows and selects the item nearest the middle row. */
    private void snapToMiddleRow() {
        View first = getChildAt(0);
        if (first == null || mItemH == 0 || mList == null || mList.isEmpty()) {
            return;
        }
        int row = getFirstVisiblePosition();
        if (-first.getTop() > mItemH / 2) {
            row++;
        }
        int position = clamp(row);
        if (first.getTop() != 0 || row != getFirstVisiblePosition()) {
            setSelectionFromTop(position, 0);
        }
        onPositionSelected(position);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mItemH == 0 && mWheelAdapter != null && mWheelAdapter.getCount() > 0) {
            View item = mWheelAdapter.getView(mWheelSize / 2, null, this);
            if (item.getLayoutParams() == null) {
                item.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            TextView textView = findTextView(item);
            if (textView != null && mStyle.textSize != -1) {
                applyTextSize(textView, mStyle.textSize);
            }
            int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            item.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mItemH = item.getMeasuredHeight();
        }
        if (mItemH > 0) {
            setMeasuredDimension(getMeasuredWidth(),
                    mItemH * mWheelSize + getPaddingTop() + getPaddingBottom());
        }
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        refreshVisibleItems();
    }

    /** Text colour, size and fading of the visible rows, from the style. */
    private void refreshVisibleItems() {
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            View itemView = getChildAt(i);
            TextView textView = findTextView(itemView);
            int distance = Math.abs(first + i - mWheelSize / 2 - mCurrentPosition);
            boolean selected = distance == 0;
            int textColor = mStyle.textColor != -1 ? mStyle.textColor : WHEEL_TEXT_COLOR;
            int textSize = mStyle.textSize;
            if (selected) {
                if (mStyle.selectedTextColor != -1) {
                    textColor = mStyle.selectedTextColor;
                }
                if (mStyle.selectedTextSize != -1) {
                    textSize = mStyle.selectedTextSize;
                } else if (mStyle.selectedTextZoom != -1 && textSize != -1) {
                    textSize = Math.round(textSize * mStyle.selectedTextZoom);
                }
            }
            if (textView != null) {
                textView.setTextColor(textColor);
                if (textSize != -1) {
                    applyTextSize(textView, textSize);
                }
            }
            float alpha = mStyle.textAlpha != -1 ? mStyle.textAlpha : WHEEL_TEXT_ALPHA;
            itemView.setAlpha(selected ? 1f : (float) Math.pow(alpha, distance));
        }
    }

    /** Sets a size in dp, only when it differs (a change asks for a new layout pass). */
    private void applyTextSize(TextView textView, int textSizeDp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textSizeDp,
                getResources().getDisplayMetrics());
        if (Math.abs(textView.getTextSize() - px) > 0.5f) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeDp);
        }
    }

    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mSkin == Skin.None || mItemH == 0) {
            return;
        }
        // Holo and Common: two lines framing the middle row.
        mBorderPaint.setColor(mStyle.holoBorderColor != -1 ? mStyle.holoBorderColor
                : HOLO_BORDER_COLOR);
        mBorderPaint.setStrokeWidth(mStyle.holoBorderWidth != -1 ? mStyle.holoBorderWidth : 3);
        float top = getPaddingTop() + mItemH * (mWheelSize / 2);
        float bottom = top + mItemH;
        canvas.drawLine(0, top, getWidth(), top, mBorderPaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, mBorderPaint);
    }

    public enum Skin {
        Common, Holo, None
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    /** Look of the wheel; -1 leaves a value at its default. */
    public static class WheelViewStyle {
        public int backgroundColor = -1;
        public int holoBorderColor = -1;
        public int holoBorderWidth = -1;
        public int textColor = -1;
        public int selectedTextColor = -1;
        public int textSize = -1;
        public int selectedTextSize = -1;
        public float textAlpha = -1;
        public float selectedTextZoom = -1;

        public WheelViewStyle() {
        }
    }
}
