/*
 * Draws the same circle, oval, eight-wedge and axis overlay over the image view's content, but
 * centred at the point given to setmData. Those coordinates go straight to canvas.translate, so
 * they are canvas pixels. The radius, oval half-widths and wedge coordinates go through Util
 * conversion. Setters only store values, and onDraw reads them on each pass; nothing is drawn over
 * the image while either centre coordinate equals -1. The oval and wedges share one white fill
 * paint, and the axes use a white stroke-only paint.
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

public class surfaceview_test extends AppCompatImageView {
    private SurfaceHolder mHolder;
    private boolean run_flag = false;



    private Context mcontext;


    /**
     * The default -1 is the "no centre yet" marker checked in onDraw. A real centre of -1 on
     * either axis also hides the overlay.
     */
    private float mCenterX = -1;
    private float mCenterY = -1;

    private float mOvalX = 0;
    private float mOvalY = 0;

    /**
     * Radius in the units Util.dip2px converts, 128 by default.
     */
    private float circleR = 128;

    /**
     * With both values at 0 every wedge has zero area, and only its stroked outline along the axes
     * shows.
     */
    private float slope =0;
    private float intercept = 0;

    private Paint whitePaint;
    private Paint whitePaintFill;
    private Paint redPaint;
    private Paint greenPait;


    /**
     * The two white paints share colour and width but differ in style: whitePaint only outlines,
     * while whitePaintFill fills the oval and wedges.
     */
    public surfaceview_test(Context context, AttributeSet attrs) {
        super(context, attrs);
        mcontext=context;

        whitePaint=new Paint();
        whitePaint.setAntiAlias(true);
        whitePaint.setStrokeWidth(2);
        whitePaint.setStyle(Paint.Style.STROKE);
        whitePaint.setColor(context.getResources().getColor(R.color.white));

        whitePaintFill=new Paint();
        whitePaintFill.setAntiAlias(true);
        whitePaintFill.setStrokeWidth(2);
        whitePaintFill.setStyle(Paint.Style.FILL_AND_STROKE);
        whitePaintFill.setColor(context.getResources().getColor(R.color.white));

        redPaint=new Paint();
        redPaint.setAntiAlias(true);
        redPaint.setStyle(Paint.Style.FILL);
        redPaint.setColor(context.getResources().getColor(R.color.red));

        greenPait=new Paint();
        greenPait.setAntiAlias(true);
        greenPait.setStyle(Paint.Style.FILL);
        greenPait.setColor(context.getResources().getColor(R.color.green));

        setFocusable(true);
        setClickable(true);

        setFocusableInTouchMode(true);

        setKeepScreenOn(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }




    /**
     * pos_x and pos_y become raw translation offsets from the canvas origin, with no Util
     * conversion. No redraw is requested here.
     */
    public void setmData(float pos_x,float pos_y){

        mCenterX=pos_x;
        mCenterY=pos_y;


    }

    public void setCircleR(float radius){
        circleR = radius;
    }

    public void setOvalX(float x_value){
        mOvalX=x_value;
    }

    public void setOvalY(float y_value){
        mOvalY=y_value;
    }

    public void setA(float a_value){
        slope = a_value;
    }

    /**
     * The new intercept appears only at the next draw, since nothing here calls invalidate.
     */
    public void setB(float b_value){
        intercept = b_value;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(mCenterX!=-1&&mCenterY!=-1) {
            // The origin moves to the stored centre, so every shape below is placed relative to
            // it.
            canvas.translate(mCenterX,mCenterY);
            Matrix matrix = new Matrix();

            matrix.postScale(1, -1);   //镜像垂直翻转
            // After this, y grows upward on screen for all later drawing.
            canvas.concat(matrix);

            RectF rect = new RectF(-Util.dipf2px(mcontext, mOvalX),-Util.dipf2px(mcontext, mOvalY),
                    Util.dipf2px(mcontext, mOvalX),Util.dipf2px(mcontext, mOvalY));

            canvas.drawCircle(0,0, Util.dip2px(mcontext,circleR),redPaint);

            // Filled with the same white as the wedges, so no edge shows where the oval and the
            // wedges overlap.
            canvas.drawOval(rect, whitePaintFill);

            // One filled wedge per octant, mirrored across both axes and the diagonal
            Path path = new Path();
            // Paths start at the origin because no moveTo is called, and the fill closes them back
            // there.
            path.lineTo(0, Util.dip2px(mcontext,intercept));
            // Example: slope 1 and intercept 0 put this corner at (128,127.5), so the wedge fills
            // about half of its 128-by-128 quadrant.
            path.lineTo(Util.dip2px(mcontext,128),Util.dip2px(mcontext,255*slope/2+intercept));
            path.lineTo(Util.dip2px(mcontext,128),0);

            canvas.drawPath(path,whitePaintFill);

            Path path1 = new Path();
            // The x and y values of path are swapped here, reflecting it across y = x.
            path1.lineTo(Util.dip2px(mcontext,intercept), 0);
            path1.lineTo(Util.dip2px(mcontext,255*slope/2+intercept), Util.dip2px(mcontext,128));
            path1.lineTo(0, Util.dip2px(mcontext,128));


            canvas.drawPath(path1,whitePaintFill);

            Path path2 = new Path();
            path2.lineTo(0, Util.dip2px(mcontext,intercept));
            path2.lineTo(-Util.dip2px(mcontext,128),Util.dip2px(mcontext,255*slope/2+intercept));
            path2.lineTo(-Util.dip2px(mcontext,128),0);

            canvas.drawPath(path2,whitePaintFill);

            Path path3 = new Path();
            path3.lineTo(-Util.dip2px(mcontext,intercept), 0);
            path3.lineTo(-Util.dip2px(mcontext,255*slope/2+intercept), Util.dip2px(mcontext,128));
            path3.lineTo(0, Util.dip2px(mcontext,128));


            canvas.drawPath(path3,whitePaintFill);



            Path path4 = new Path();
            // The same points as path with both coordinates negated.
            path4.lineTo(0, -Util.dip2px(mcontext,intercept));
            path4.lineTo(-Util.dip2px(mcontext,128),-Util.dip2px(mcontext,255*slope/2+intercept));
            path4.lineTo(-Util.dip2px(mcontext,128),0);


            canvas.drawPath(path4,whitePaintFill);

            Path path5 = new Path();
            path5.lineTo(-Util.dip2px(mcontext,intercept), 0);
            path5.lineTo(-Util.dip2px(mcontext,255*slope/2+intercept), -Util.dip2px(mcontext,128));
            path5.lineTo(0, -Util.dip2px(mcontext,128));


            canvas.drawPath(path5,whitePaintFill);


            Path path6 = new Path();
            path6.lineTo(0, -Util.dip2px(mcontext,intercept));
            path6.lineTo(Util.dip2px(mcontext,128),-Util.dip2px(mcontext,255*slope/2+intercept));
            path6.lineTo(Util.dip2px(mcontext,128),0);


            canvas.drawPath(path6,whitePaintFill);

            Path path7 = new Path();
            path7.lineTo(Util.dip2px(mcontext,intercept), 0);
            path7.lineTo(Util.dip2px(mcontext,255*slope/2+intercept), -Util.dip2px(mcontext,128));
            path7.lineTo(0, -Util.dip2px(mcontext,128));


            canvas.drawPath(path7,whitePaintFill);


            // The axes use the stroke-only paint and run ±255 in raw canvas units, unconverted.
            // They are drawn last to stay on top.
            canvas.drawLine(-255,0,255,0,whitePaint);
            canvas.drawLine(0,-255,0,255,whitePaint);


        }
    }
}
