/*
 * Draws a dead-zone diagram on an image view: a gray disc of radius circleR dp, a red oval with
 * half-axes mOvalX and mOvalY, and eight white wedges, one mirrored into each octant. Each wedge's
 * inner edge starts deadZoneOffset dp out along an axis and rises with deadZoneSlope. Callers set
 * these values through setCircleR, setOvalX, setOvalY, setA and setB. Drawing stays off until
 * setmData stores a center other than -1, and none of the setters requests a redraw.
 */
package com.zalnenix.keyboard.surfaceview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.zalnenix.keyboard.R;
import com.zalnenix.keyboard.util.Util;

public class Surfaceview_DeadZone extends AppCompatImageView {

    private boolean run_flag = false;

    private Context mcontext;

    private Paint greenPait;
    private Paint whitePaint;
    private Paint whitePaintStroke;
    private Paint redPaint;
    private Paint grayPaint;

    /**
     * -1 is the "not set" marker; only setmData changes these, and onDraw uses them just as an
     * on/off switch.
     */
    private float mCenterX =-1,mCenterY=-1;
    /**
     * Half-width and half-height of the red oval in dp; at 0, the oval has no area.
     */
    private float mOvalX =0,mOvalY=0;
    private SurfaceHolder mHolder;

    /**
     * Disc radius in dp; the default of 128 matches the 128 dp offset of the drawing center.
     */
    private float circleR=128;
    /**
     * Set through setA and setB; the outer edge of each wedge sits at deadZoneSlope*127.5 +
     * deadZoneOffset dp.
     */
    private float deadZoneSlope =0,deadZoneOffset=0;

    public Surfaceview_DeadZone(Context context, AttributeSet attrs) {
        super(context, attrs);
        mcontext=context;
        whitePaintStroke = new Paint();
        whitePaintStroke.setAntiAlias(true);// 抗锯齿
        whitePaintStroke.setStrokeWidth(2); // 设置画笔宽度
        whitePaintStroke.setStyle(Paint.Style.STROKE);
        whitePaintStroke.setColor(context.getResources().getColor(R.color.main_color));

        // Fill-and-stroke paint that fills the eight wedges and draws the axis lines.
        whitePaint = new Paint();
        whitePaint.setAntiAlias(true);// 抗锯齿
        whitePaint.setStrokeWidth(2); // 设置画笔宽度
        whitePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        whitePaint.setColor(context.getResources().getColor(R.color.main_color));

        redPaint = new Paint();
        redPaint.setAntiAlias(true);// 抗锯齿
        redPaint.setStyle(Paint.Style.FILL);
        redPaint.setStrokeWidth(2); // 设置画笔宽度
        redPaint.setColor(context.getResources().getColor(R.color.red));

        greenPait = new Paint();
        greenPait.setAntiAlias(true);// 抗锯齿
        greenPait.setStyle(Paint.Style.FILL);
        greenPait.setColor(context.getResources().getColor(R.color.green));

        grayPaint = new Paint();
        grayPaint.setAntiAlias(true);// 抗锯齿
        grayPaint.setStrokeWidth(2); // 设置画笔宽度
        grayPaint.setStyle(Paint.Style.FILL);
        grayPaint.setColor(context.getResources().getColor(R.color.darkgray));

        setFocusable(true);// 能否获取焦点?达到重新获取焦点的目的
        // 设置能否点击;为了获取焦点而设置,因为一般只有点击后才会获取焦点,而没有touch点击的事件回调
        setClickable(true);
        setFocusableInTouchMode(true);// 在触摸模式下获取焦点
        setKeepScreenOn(true);// 设置屏幕常亮
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCenterX != -1 && mCenterY != -1) {
            // Move the origin to the center and flip the canvas so that y increases upwards
            canvas.translate(Util.dip2px(mcontext,128), Util.dip2px(mcontext,128));
            Matrix m=new Matrix();
            m.postScale(1,-1);   //镜像垂直翻转
            canvas.concat(m);

            // The rectangle is symmetric around the origin, so the oval stays centered whatever
            // its half-axes are.
            RectF r=new RectF();
            r.left = -Util.dipf2px(mcontext,mOvalX);
            r.right = Util.dipf2px(mcontext,mOvalX);
            r.top = -Util.dipf2px(mcontext,mOvalY);
            r.bottom = Util.dipf2px(mcontext,mOvalY);

            // The disc is drawn first, so the red oval and then the white wedges paint over it.
            canvas.drawCircle(0,0,Util.dip2px(mcontext,circleR),grayPaint);
            canvas.drawOval (r, redPaint);

            // With no moveTo, the path starts at the origin. The filled wedge runs up the y axis
            // to the offset, across to x=128 dp at the slope height, then down to the x axis. For
            // example, slope 0.5 and offset 10 give an outer height of 73.75 dp.
            Path path = new Path();
            path.lineTo(0, Util.dip2px(mcontext,deadZoneOffset));
            path.lineTo(Util.dip2px(mcontext,128),  Util.dip2px(mcontext,deadZoneSlope*255 / 2 + deadZoneOffset));
            path.lineTo( Util.dip2px(mcontext,128),0);
            canvas.drawPath(path, whitePaint);
            // Same wedge with x and y swapped, covering the other half of the upper-right
            // quadrant.
            Path path1 = new Path();
            path1.lineTo(Util.dip2px(mcontext,deadZoneOffset), 0);
            path1.lineTo(Util.dip2px(mcontext,deadZoneSlope*255 / 2 + deadZoneOffset), Util.dip2px(mcontext,128));
            path1.lineTo(0,  Util.dip2px(mcontext,128));
            canvas.drawPath(path1, whitePaint);
            // This wedge and the next mirror the first two across the y axis into the upper-left
            // quadrant.
            Path path2 = new Path();
            path2.lineTo(0, Util.dip2px(mcontext,deadZoneOffset));
            path2.lineTo(-Util.dip2px(mcontext,128),  Util.dip2px(mcontext,deadZoneSlope*255 / 2 + deadZoneOffset));
            path2.lineTo( -Util.dip2px(mcontext,128),0);
            canvas.drawPath(path2, whitePaint);
            Path path3 = new Path();
            path3.lineTo(-Util.dip2px(mcontext,deadZoneOffset), 0);
            path3.lineTo(-Util.dip2px(mcontext,deadZoneSlope*255 / 2 + deadZoneOffset), Util.dip2px(mcontext,128));
            path3.lineTo(0,  Util.dip2px(mcontext,128));
            canvas.drawPath(path3, whitePaint);
            // Both coordinates are negated here, placing this wedge and the next in the lower-left
            // quadrant.
            Path path4 = new Path();
            path4.lineTo(0, -Util.dip2px(mcontext,deadZoneOffset));
            path4.lineTo(-Util.dip2px(mcontext,128),  -Util.dip2px(mcontext,deadZoneSlope*255 / 2 + deadZoneOffset));
            path4.lineTo( -Util.dip2px(mcontext,128),0);
            canvas.drawPath(path4, whitePaint);
            Path path5 = new Path();
            path5.lineTo(-Util.dip2px(mcontext,deadZoneOffset), 0);
            path5.lineTo(-Util.dip2px(mcontext,deadZoneSlope*255 / 2 + deadZoneOffset), -Util.dip2px(mcontext,128));
            path5.lineTo(0,  -Util.dip2px(mcontext,128));
            canvas.drawPath(path5, whitePaint);
            // This wedge and the last one mirror the first two across the x axis into the
            // lower-right quadrant.
            Path path6 = new Path();
            path6.lineTo(0, -Util.dip2px(mcontext,deadZoneOffset));
            path6.lineTo( Util.dip2px(mcontext,128),  -Util.dip2px(mcontext,deadZoneSlope*255 / 2 + deadZoneOffset));
            path6.lineTo( Util.dip2px(mcontext,128),0);
            canvas.drawPath(path6, whitePaint);
            Path path7 = new Path();
            path7.lineTo(Util.dip2px(mcontext,deadZoneOffset), 0);
            path7.lineTo(Util.dip2px(mcontext,deadZoneSlope*255 / 2 + deadZoneOffset), -Util.dip2px(mcontext,128));
            path7.lineTo(0,  -Util.dip2px(mcontext,128));
            canvas.drawPath(path7, whitePaint);
            // These axis lines use raw canvas units of ±255, not dp passed through Util.dip2px, so
            // their length depends on screen density.
            canvas.drawLine(-255,  0, 255,0, whitePaint);
            canvas.drawLine( 0,-255,  0, 255, whitePaint);
        }
    }



    // 处理需要绘制的内容
    public void setmData(float x, float y) {
        // Any value other than -1 for both coordinates enables drawing; the values are not used
        // for positioning.
        mCenterX=x;
        mCenterY=y;
    }

    public void setCircleR(float circleR) {
        this.circleR = circleR;
    }

    public void setOvalX(float mOvalX) {
        this.mOvalX = mOvalX;
    }

    public void setOvalY(float mOvalY) {
        this.mOvalY = mOvalY;
    }

    public void setA(float deadZoneSlope) {
        this.deadZoneSlope = deadZoneSlope;
    }

    public void setB(float deadZoneOffset) {
        this.deadZoneOffset = deadZoneOffset;
    }

}
