/*
 * Draws an overlay on top of the image view's own content: a red circle, a gray oval, eight white
 * wedges whose edge comes from setA and setB, and two axis lines, all centred on a fixed point
 * offset by Util.dip2px(128) on both axes. The setters only store values, and onDraw reads them on
 * each pass. Nothing is drawn over the image until setmData has stored coordinates other than -1.
 * The canvas is flipped vertically before drawing, so positive y points up in every shape.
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

public class Surfaceview_Trajectory extends AppCompatImageView {
    private SurfaceHolder mHolder;
    private boolean run_flag = false;



    private Context mcontext;


    /**
     * -1 marks "no data yet", and onDraw skips the overlay while either coordinate equals it. Here
     * the values only gate drawing; the centre used is fixed.
     */
    private float mCenterX = -1;
    private float mCenterY = -1;

    /**
     * Half-widths of the gray oval along x and y, passed through Util.dipf2px; at 0 the oval has
     * zero size.
     */
    private float mOvalX = 0;
    private float mOvalY = 0;

    /**
     * Radius before Util.dip2px conversion. The default 128 equals the translation offset, so the
     * circle reaches the left and top edges of the canvas.
     */
    private float circleR = 128;

    /**
     * Each wedge's inner edge runs from intercept on one axis to 255*slope/2+intercept at 128
     * along the other.
     */
    private float slope =0;
    private float intercept = 0;

    private Paint whitePaint;
    private Paint redPaint;
    private Paint greenPait;
    private Paint grayPaint;

    private Paint whitePaintStroke;




    /**
     * Paints are built once here from color resources rather than on every onDraw pass.
     */
    public Surfaceview_Trajectory(Context context, AttributeSet attrs) {
        super(context, attrs);
        mcontext=context;
        whitePaintStroke=new Paint();
        whitePaintStroke.setAntiAlias(true);
        whitePaintStroke.setStrokeWidth(2);
        whitePaintStroke.setStyle(Paint.Style.STROKE);
        whitePaintStroke.setColor(context.getResources().getColor(R.color.main_color));

        whitePaint=new Paint();
        whitePaint.setAntiAlias(true);
        whitePaint.setStrokeWidth(2);
        whitePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        whitePaint.setColor(context.getResources().getColor(R.color.main_color));

        redPaint=new Paint();
        redPaint.setAntiAlias(true);
        redPaint.setStyle(Paint.Style.FILL);
        redPaint.setStrokeWidth(2);
        redPaint.setColor(context.getResources().getColor(R.color.red));

        greenPait=new Paint();
        greenPait.setAntiAlias(true);
        greenPait.setStyle(Paint.Style.FILL);
        greenPait.setColor(context.getResources().getColor(R.color.green));

        grayPaint=new Paint();
        grayPaint.setAntiAlias(true);
        grayPaint.setStrokeWidth(2);
        grayPaint.setStyle(Paint.Style.FILL);
        grayPaint.setColor(context.getResources().getColor(R.color.darkgray));

        setFocusable(true);
        setClickable(true);

        setFocusableInTouchMode(true);

        // The screen stays on whenever this view is visible in a window.
        setKeepScreenOn(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override  
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(mCenterX!=-1&&mCenterY!=-1) {
            // Moves the origin to the fixed point; mCenterX and mCenterY play no part in placement
            // here.
            canvas.translate(Util.dip2px(mcontext,128), Util.dip2px(mcontext,128));
            Matrix matrix = new Matrix();

            matrix.postScale(1, -1);   //镜像垂直翻转
            // After this concat, y grows upward, so positive y values in the paths below appear
            // above the centre on screen.
            canvas.concat(matrix);

            // Spans ±mOvalX by ±mOvalY around the centre, so the oval's full width is twice
            // mOvalX.
            RectF rect = new RectF(-Util.dipf2px(mcontext, mOvalX),-Util.dipf2px(mcontext, mOvalY),
                    Util.dipf2px(mcontext, mOvalX),Util.dipf2px(mcontext, mOvalY));

            // Drawn first, so the oval, wedges and axes painted after it cover it where they
            // overlap.
            canvas.drawCircle(0,0, Util.dip2px(mcontext,circleR),redPaint);

            canvas.drawOval(rect, grayPaint);

            // One filled wedge per octant, mirrored across both axes and the diagonal
            Path path = new Path();
            // No moveTo is called, so each path starts at the origin, and the fill closes the
            // polygon back to it.
            path.lineTo(0, Util.dip2px(mcontext,intercept));
            // Example: slope 0.5 and intercept 10 give 255*0.5/2+10 = 73.75, so the edge rises
            // from (0,10) to (128,73.75) before conversion.
            path.lineTo(Util.dip2px(mcontext,128),Util.dip2px(mcontext,255*slope/2+intercept));
            path.lineTo(Util.dip2px(mcontext,128),0);

            canvas.drawPath(path,whitePaint);

            Path path1 = new Path();
            // The x and y values of path are swapped here, reflecting it across y = x.
            path1.lineTo(Util.dip2px(mcontext,intercept), 0);
            path1.lineTo(Util.dip2px(mcontext,255*slope/2+intercept), Util.dip2px(mcontext,128));
            path1.lineTo(0, Util.dip2px(mcontext,128));


            canvas.drawPath(path1,whitePaint);

            Path path2 = new Path();
            // The same points as path with x negated, mirroring it into the left half.
            path2.lineTo(0, Util.dip2px(mcontext,intercept));
            path2.lineTo(-Util.dip2px(mcontext,128),Util.dip2px(mcontext,255*slope/2+intercept));
            path2.lineTo(-Util.dip2px(mcontext,128),0);

            canvas.drawPath(path2,whitePaint);

            Path path3 = new Path();
            path3.lineTo(-Util.dip2px(mcontext,intercept), 0);
            path3.lineTo(-Util.dip2px(mcontext,255*slope/2+intercept), Util.dip2px(mcontext,128));
            path3.lineTo(0, Util.dip2px(mcontext,128));


            canvas.drawPath(path3,whitePaint);



            Path path4 = new Path();
            // The same points as path with both coordinates negated.
            path4.lineTo(0, -Util.dip2px(mcontext,intercept));
            path4.lineTo(-Util.dip2px(mcontext,128),-Util.dip2px(mcontext,255*slope/2+intercept));
            path4.lineTo(-Util.dip2px(mcontext,128),0);


            canvas.drawPath(path4,whitePaint);

            Path path5 = new Path();
            path5.lineTo(-Util.dip2px(mcontext,intercept), 0);
            path5.lineTo(-Util.dip2px(mcontext,255*slope/2+intercept), -Util.dip2px(mcontext,128));
            path5.lineTo(0, -Util.dip2px(mcontext,128));


            canvas.drawPath(path5,whitePaint);


            Path path6 = new Path();
            // The same points as path with y negated.
            path6.lineTo(0, -Util.dip2px(mcontext,intercept));
            path6.lineTo(Util.dip2px(mcontext,128),-Util.dip2px(mcontext,255*slope/2+intercept));
            path6.lineTo(Util.dip2px(mcontext,128),0);


            canvas.drawPath(path6,whitePaint);

            Path path7 = new Path();
            path7.lineTo(Util.dip2px(mcontext,intercept), 0);
            path7.lineTo(Util.dip2px(mcontext,255*slope/2+intercept), -Util.dip2px(mcontext,128));
            path7.lineTo(0, -Util.dip2px(mcontext,128));


            canvas.drawPath(path7,whitePaint);


            // Drawn last so they sit on the wedges. 255 is a raw canvas coordinate here, not
            // passed through Util.dip2px like the other lengths.
            canvas.drawLine(-255,0,255,0,whitePaint);
            canvas.drawLine(0,-255,0,255,whitePaint);


        }
    }


    /**
     * Only stores the pair and requests no redraw, so the change shows at the next onDraw. Passing
     * -1 for either value hides the overlay.
     */
    public void setmData(float pos_x,float pos_y){

        mCenterX=pos_x;
        mCenterY=pos_y;


    }

    /**
     * Like every setter here, this stores the value without calling invalidate.
     */
    public void setCircleR(float radius){
        circleR = radius;
    }

    public void setOvalX(float x_value){
        mOvalX=x_value;
    }

    public void setOvalY(float y_value){
        mOvalY=y_value;
    }

    /**
     * Sets the multiplier of 255/2 in the outer-corner formula; setB sets the added intercept.
     */
    public void setA(float a_value){
        slope = a_value;
    }

    public void setB(float b_value){
        intercept = b_value;
    }

}
