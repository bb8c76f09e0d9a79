/*
 * Draws a graph on an image view: x and y axes with arrowheads, a gray polyline through the x
 * values in ListX whose heights come from mHashMap, and a dashed guide with markers for the
 * current point (nowX, nowY). Callers push state through the setters. Nothing is drawn until both
 * mCenterX and mCenterY hold something other than -1. None of the setters calls invalidate, so a
 * redraw has to be requested separately. Each x unit spans 10 dp, and each y value is read as a
 * share of 100 mapped onto 200 dp.
 */
package com.zalnenix.keyboard.surfaceview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.zalnenix.keyboard.R;
import com.zalnenix.keyboard.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class Surfaceview_BallisticCurve extends AppCompatImageView {

    private Context mcontext;

    private Paint     bluePaint;
    private Paint     greenPait;
    private Paint     yellowPaint;
    private Paint     grayPaint;
    private Paint     dashedPaint;

    /**
     * -1 is the "not set" marker; onDraw skips all drawing while either coordinate still equals
     * -1.
     */
    private float mCenterX =-1,mCenterY=-1;
    /**
     * Current point, drawn in graph units: x times 10 dp, y divided by 100 then times 200 dp.
     */
    private int nowX,nowY;

    /**
     * X values of the curve; onDraw sorts this list in place before joining consecutive entries.
     */
    private List<Integer> ListX=new ArrayList<>();
    private List<Integer> ListY=new ArrayList<>();

    /**
     * Maps each x value to its y value; onDraw unboxes every lookup, so a missing key throws a
     * NullPointerException.
     */
    private HashMap<Integer,Integer> mHashMap;

    private String label = "";

    public Surfaceview_BallisticCurve(Context context) {
        super(context);
        mcontext=context;
        init();
    }

    public Surfaceview_BallisticCurve(Context context, AttributeSet attrs) {
        super(context, attrs);
        mcontext=context;
        init();
    }

    public Surfaceview_BallisticCurve(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mcontext=context;
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // 初始化方法
    void init() {

        // The three colored paints are used only for point markers: blue for the current point,
        // yellow for the origin and y-axis marker, green for the x-axis marker.
        bluePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bluePaint.setTypeface(Typeface.DEFAULT);// 设置字体
        bluePaint.setStrokeWidth(2); // 设置画笔宽度
        bluePaint.setColor(getResources().getColor(R.color.Using_color));

        yellowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        yellowPaint.setTypeface(Typeface.DEFAULT);// 设置字体
        yellowPaint.setStrokeWidth(2); // 设置画笔宽度
        yellowPaint.setColor(getResources().getColor(R.color.yellow));

        greenPait = new Paint(Paint.ANTI_ALIAS_FLAG);
        greenPait.setTypeface(Typeface.DEFAULT);// 设置字体
        greenPait.setStrokeWidth(2); // 设置画笔宽度
        greenPait.setColor(getResources().getColor(R.color.green));

        // Draws the axes, the arrowheads, the curve and the "0" label; its text size applies only
        // to that label.
        grayPaint = new Paint();
        grayPaint.setAntiAlias(true);// 抗锯齿
        grayPaint.setStyle(Paint.Style.FILL);
        grayPaint.setStrokeWidth(2);
        grayPaint.setColor(getResources().getColor(R.color.darkgray));
        grayPaint.setTextSize(getResources().getDimension(R.dimen.small_text_size));

        dashedPaint = new Paint();
        dashedPaint.setStyle(Paint.Style.STROKE);
        dashedPaint.setColor(getResources().getColor(R.color.darkgray));
        // Dashes are 20 px on and 10 px off, starting 1 px into the pattern.
        PathEffect effects = new DashPathEffect(new float[] { 20, 10}, 1);
        dashedPaint.setPathEffect(effects);

        // 获取焦点还有焦点模式
        setFocusable(true);// 能否获取焦点?达到重新获取焦点的目的
        // 设置能否点击;为了获取焦点而设置,因为一般只有点击后才会获取焦点,而没有touch点击的事件回调
        setClickable(true);
        setFocusableInTouchMode(true);// 在触摸模式下获取焦点
        setKeepScreenOn(true);// 设置屏幕常亮
    }

    /**
     * Walks the ContextWrapper chain through getBaseContext and returns the first Activity it
     * meets, or null if the chain ends without one.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }

        return context instanceof Activity ? (Activity) context : null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both coordinates must first be set through setmCenterX and setmCenterY; their values
        // only act as a switch and play no part in the drawing.
        if (mCenterX != -1 && mCenterY != -1) {
            // Move the origin and flip the canvas so that y increases upwards
            canvas.translate(Util.dip2px(mcontext,20), Util.dip2px(mcontext,230));
            // The origin lands 20 dp from the left and 230 dp from the top, so a 230 dp axis ends
            // at the view's top edge.
            Matrix flip=new Matrix();
            flip.postScale(1,-1);   //镜像垂直翻转
            canvas.concat(flip);

            canvas.drawPoint(0,0,yellowPaint);

            // Each axis extends 20 dp past the origin on the negative side and 230 dp on the
            // positive side.
            canvas.drawLine(-Util.dip2px(mcontext,20), 0,Util.dip2px(mcontext,230), 0, grayPaint);
            canvas.drawLine(0, -Util.dip2px(mcontext,20),0, Util.dip2px(mcontext,230), grayPaint);
            canvas.drawText("0",-Util.dip2px(mcontext,10),-Util.dip2px(mcontext,5), grayPaint);

            // These two flips cancel each other, so the canvas stays y-up for the paths and lines
            // below.
            Matrix flipBack=new Matrix();
            flipBack.postScale(1,-1);   //镜像垂直翻转
            canvas.concat(flipBack);
            Matrix flipAgain=new Matrix();
            flipAgain.postScale(1,-1);   //镜像垂直翻转
            canvas.concat(flipAgain);

            // Arrowhead at the top of the y axis, 5 dp tall with a 10 dp wide base.
            Path triangle = new Path();
            triangle.moveTo (0,  Util.dip2px(mcontext,230));    // TopVertex
            triangle.lineTo (-Util.dip2px(mcontext,5), Util.dip2px(mcontext,225));   // BottomLeftVertex
            triangle.lineTo (Util.dip2px(mcontext,5),  Util.dip2px(mcontext,225));   // BottomRightVertex
            triangle.lineTo (0,  Util.dip2px(mcontext,230));    // TopVertex
            canvas.drawPath(triangle,grayPaint);

            // Matching arrowhead at the right end of the x axis.
            Path triangleX = new Path();
            triangleX.moveTo (Util.dip2px(mcontext,230), 0);    // TopVertex
            triangleX.lineTo (Util.dip2px(mcontext,225),  Util.dip2px(mcontext,5));   // BottomLeftVertex
            triangleX.lineTo (Util.dip2px(mcontext,225),  -Util.dip2px(mcontext,5));   // BottomRightVertex
            triangleX.lineTo (Util.dip2px(mcontext,230), 0);    // TopVertex
            canvas.drawPath(triangleX,grayPaint);

            // Guide runs from the x axis up to the current point, then across to the y axis. For
            // example, nowX=5 and nowY=50 give a corner at (50 dp, 100 dp).
            Path dashedPath= new Path();
            dashedPath.moveTo (Util.dip2px(mcontext,nowX*10), 0);
            dashedPath.lineTo(Util.dip2px(mcontext,nowX*10), Util.dip2px(mcontext,(nowY/100f)*20f*10));
            dashedPath.lineTo(0, Util.dip2px(mcontext,(nowY/100f)*20f*10));
            canvas.drawPath(dashedPath, dashedPaint);

            // Markers on each axis are skipped when their coordinate is 0, since they would sit on
            // the origin.
            if(nowX!=0)
                canvas.drawCircle( Util.dip2px(mcontext,(nowX)*10),0,Util.dip2px(mcontext,4),greenPait);
            if(nowY!=0)
                canvas.drawCircle(0, Util.dip2px(mcontext,(nowY/100f)*20f*10),Util.dip2px(mcontext,4),yellowPaint);

            // The curve and the blue current-point marker appear only when mHashMap has at least
            // one entry.
            if(mHashMap!=null && mHashMap.size()>0) {
                // Raw comparator that orders the Integer entries ascending, returning 0 when they
                // are equal.
                Comparator comp = new Comparator() {
                    public int compare(Object o1, Object o2) {
                        int v1 = (Integer) o1;
                        int v2 = (Integer) o2;
                        if (v1 < v2) {
                            return -1;
                        } else if (v1 == v2) {
                            return 0;
                        } else {
                            return 1;
                        }
                    }
                };
                // The sort reorders the same list object given to setListX, so the caller sees it
                // sorted.
                Collections.sort(ListX, comp);
                // Draws ListX.size()-1 segments, each from entry i to entry i+1; with fewer than
                // two x values, no curve is drawn.
                for (int i = 0; i < ListX.size() - 1; i++) {
                    // The first segment always starts at x=0 and uses mHashMap.get(0) instead of
                    // ListX.get(0), so mHashMap needs a key 0. For example, {0→0, 10→50} draws
                    // from (0,0) to (100 dp, 100 dp).
                    if (i == 0)
                        canvas.drawLine(0,  Util.dip2px(mcontext,mHashMap.get(0)/100f*200), Util.dip2px(mcontext,ListX.get(i + 1)*10), Util.dip2px(mcontext,mHashMap.get(ListX.get(i + 1))/100f*200), grayPaint);
                    else
                        canvas.drawLine( Util.dip2px(mcontext,(ListX.get(i))*10),  Util.dip2px(mcontext,mHashMap.get(ListX.get(i))/100f*200), Util.dip2px(mcontext,ListX.get(i + 1)*10), Util.dip2px(mcontext,mHashMap.get(ListX.get(i + 1))/100f*200), grayPaint);
                }
                // The blue marker is skipped only when the current point is exactly the origin.
                if (!(nowX == 0 && nowY == 0))
                    canvas.drawCircle(Util.dip2px(mcontext,(nowX)*10), Util.dip2px(mcontext,(nowY/100f)*20f*10), Util.dip2px(mcontext,4), bluePaint);
            }

        }
    }

    public float getmCenterX() {
        return mCenterX;
    }

    public void setmCenterX(float mCenterX) {
        this.mCenterX = mCenterX;
    }

    public float getmCenterY() {
        return mCenterY;
    }

    public void setmCenterY(float mCenterY) {
        this.mCenterY = mCenterY;
    }

    public int getNowX() {
        return nowX;
    }

    public void setNowX(int nowX) {
        this.nowX = nowX;
    }

    public int getNowY() {
        return nowY;
    }

    public void setNowY(int nowY) {
        this.nowY = nowY;
    }

    public List<Integer> getListX() {
        return ListX;
    }

    /**
     * Stores the caller's list itself, which onDraw later sorts.
     */
    public void setListX(List<Integer> listX) {
        ListX = listX;
    }

    public List<Integer> getListY() {
        return ListY;
    }

    public void setListY(List<Integer> listY) {
        ListY = listY;
    }

    public HashMap<Integer, Integer> getmHashMap() {
        return mHashMap;
    }

    /**
     * Stores the map reference itself; a later change to the map shows up on the next draw.
     */
    public void setmHashMap(HashMap<Integer, Integer> mHashMap) {
        this.mHashMap = mHashMap;
    }


}
