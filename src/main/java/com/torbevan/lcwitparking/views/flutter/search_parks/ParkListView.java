/*
 * A ListView for the parking search list that reports edge flings to a status listener and turns
 * row taps into callbacks carrying the row's map. Every touch goes to a GestureDetector as well as
 * to normal ListView handling, and onFling is the only detector callback that acts. Item clicks
 * read the row map from the adapter, which must be a SearchForParkingSpaceView.ParkListAdapter.
 */
package com.torbevan.lcwitparking.views.flutter.search_parks;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.torbevan.lcwitparking.R;

import java.util.HashMap;

public class ParkListView extends ListView implements GestureDetector.OnGestureListener, AdapterView.OnItemClickListener {
    private ParkingListViewStatusListener listener;
    public boolean scrollEnable = true;
    public interface ParkingListViewStatusListener {
        void onStatus(int status);
    }
    public ParkListView(@NonNull Context context) {
        super(context);
        detector = new GestureDetector(context,this);
    }

    /**
     * Every constructor creates the gesture detector, but only this one registers the item click
     * handler.
     */
    public ParkListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context,this);
        this.setOnItemClickListener(this);
    }

    public ParkListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        detector = new GestureDetector(context,this);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ParkListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        detector = new GestureDetector(context,this);
    }

    public void setListener(ParkingListViewStatusListener listener) {
        this.listener = listener;
    }
    /**
     * With scrollEnable false, the height spec becomes AT_MOST with a very large size. The
     * ListView then measures all its rows and takes their full height instead of a scrolling
     * window.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (scrollEnable) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int measureSpec = MeasureSpec.makeMeasureSpec(0x1FFFFFFF, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, measureSpec);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first. Its callbacks all return false, so the ListView's
        // own handling decides the result.
        detector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    private GestureDetector detector;
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        // At the bottom (it cannot scroll down) with an upward fling, status 0 is reported.
        if (!canScrollVertically(1) && velocityY < 0) {
            if (listener != null) {
                listener.onStatus(0);
            }
        }
        // At the top (the list cannot scroll up) with a downward fling, status 1 is reported. The
        // two checks are independent, so a list too short to scroll reports by fling direction
        // alone.
        if (!canScrollVertically(-1)  && velocityY > 0) {
            if (listener != null) {
                listener.onStatus(1);
            }
        }
        return false;
    }

    /**
     * Public callback for row taps. Rows whose map has a "baidu" key are never passed to it.
     */
    public OnItemClickListener onItemClickListener;
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Before forwarding, the distance text shown in the row is stored in the adapter's map
        // under disString, so the receiver gets the string the user saw. Any failure, such as a
        // different adapter type, is printed and the tap is ignored.
        try {
            SearchForParkingSpaceView.ParkListAdapter adapter = (SearchForParkingSpaceView.ParkListAdapter) getAdapter();
            HashMap target = (HashMap) adapter.getList().get(position);
            TextView Dis = view.findViewById(R.id._map_list_item_dis_);
            target.put("disString",String.valueOf(Dis.getText()));
            if (target.get("baidu") == null) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(target, position);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public  interface OnItemClickListener {
        void onClick(HashMap data, int position);
    }
}
