/*
 * Lets the user paint strokes over an image in bitmap coordinates. init makes an ARGB_8888 layer
 * the size of the ground bitmap and shows it through the caller's matrix. setPenState picks a
 * brush that draws into that layer, and onTouchEvent turns each touch into bitmap coordinates and
 * hands it to the brush. generateBrushBitmap merges the layer over the ground image into a new
 * bitmap. The ground, the layer and the brush are shared state, so init must come before
 * setPenState, and touches do nothing until a brush exists.
 */
package cn.garrilix.sdkdemo.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import cn.garrilix.lib.advanceedit.brush.AlphaDrawState;
import cn.garrilix.lib.advanceedit.brush.BlurDrawState;
import cn.garrilix.lib.advanceedit.brush.DrawState;
import cn.garrilix.lib.advanceedit.brush.EraserState;
import cn.garrilix.lib.advanceedit.brush.GlowDrawState;
import cn.garrilix.lib.advanceedit.brush.GlowWhiteShadowDrawState;
import cn.garrilix.lib.advanceedit.brush.HollowDrawState;
import cn.garrilix.lib.advanceedit.brush.IconDrawState;
import cn.garrilix.lib.advanceedit.brush.MosaicState;
import cn.garrilix.lib.advanceedit.brush.PenState;
import cn.garrilix.sdkdemo.utils.DualPoint;

import com.android.telmerex.R;

public class InkCanvas extends ImageView {
    /**
     * Starts at 1, but no brush exists until setPenState is called.
     */
    public int mPenId = 1;

    public Context mContext;
    public Bitmap mPathBitmap;
    private Bitmap mGroundBitmap;

    private DualPoint mDualPoint;
    private DrawState mDrawState;

    public InkCanvas(Context context, AttributeSet attrs, int defStyle){
        super(context,attrs,defStyle);
    }

    public InkCanvas(Context context, AttributeSet attrs){
        super(context,attrs);
    }

    public InkCanvas(Context context){
        super(context);
    }

    public void init(Context context,Bitmap bitmap, Matrix matrix){
        do{
            if(bitmap == null)
                break;

            mContext = context;
            // Kept for the mosaic brush and for generateBrushBitmap.
            mGroundBitmap = bitmap;
            // It has the ground's width and height, so one bitmap coordinate names the same pixel
            // in both layers.
            mPathBitmap=Bitmap.createBitmap(
                    bitmap.getWidth(),bitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);

            this.setImageBitmap(mPathBitmap);
            this.setScaleType(ScaleType.MATRIX);
            // MATRIX scale type draws with exactly this matrix, and onTouchEvent reads it back
            // through getImageMatrix to convert touches.
            this.setImageMatrix(matrix);
        }while(false);
    }

    public Bitmap getPathBitmap(){
        return mPathBitmap;
    }

    public void setPathBitmap(Bitmap bitmap){
        mPathBitmap = bitmap;
        this.setImageBitmap(mPathBitmap);
        if(mDrawState!=null){
            // The brush holds its own reference to the target layer. Without this update, later
            // strokes would still land on the old bitmap.
            mDrawState.setPathBitmap(mPathBitmap);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        do{
            // With no brush this returns false, so the touch is not consumed here.
            if(mDrawState == null){
                break;
            }
            // map the touch position from view to bitmap coordinates
            mDualPoint=new DualPoint(event.getX(),event.getY(),getImageMatrix());
            Point point=new Point();
            // Coordinates are truncated, so 120.8 becomes 120.
            point.x=(int)mDualPoint.bmx;
            point.y=(int)mDualPoint.bmy;
            switch(event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    mDrawState.mouseDown(point);
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    mDrawState.mouseMove(point);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    mDrawState.mouseUp(point);
                    invalidate();
                    break;
            }
            // Any other action, such as a cancel, is consumed as well but never reaches the brush.
            handled = true;
        }while(false);

        return handled;
    }



    public void setPenState(final int id){
        mPenId = id;
        // Each brush is built around the current layer, so calling this before init passes a null
        // layer. An id outside 1 to 9 changes mPenId but keeps the previous brush.
        switch (id) {
            case 1:
                mDrawState=new PenState(mPathBitmap);
                break;
            case 2:
                mDrawState=new GlowDrawState(mPathBitmap);
                break;
            case 3:
                mDrawState=new HollowDrawState(mPathBitmap);
                break;
            case 4:
                mDrawState=new AlphaDrawState(mPathBitmap);
                break;
            case 5:
                mDrawState=new BlurDrawState(mPathBitmap);
                break;
            case 6:
                mDrawState=new GlowWhiteShadowDrawState(mPathBitmap);
                break;
            case 7:
                // Mosaic is the only brush that is also given the ground image.
                mDrawState=new MosaicState(mGroundBitmap,mPathBitmap);
                break;
            case 8:
            {
                Drawable begF=getResources().getDrawable(R.drawable.scrawl_image_1_draw_1);
                Drawable endF=getResources().getDrawable(R.drawable.scrawl_image_1_draw_2);
                Drawable[] f = new Drawable[2];
                f[0]=begF;
                f[1]=endF;
                // The icon brush gets its two drawables in order, the first then the second.
                mDrawState=new IconDrawState(f,mPathBitmap);
                break;
            }
            case 9:
                mDrawState=new EraserState(mPathBitmap);
                break;

        }
    }

    public void setPenWidth(int width){
        if(mDrawState!=null)
            mDrawState.setPenWidth(width);
    }

    public int getPenWidth(){
        if(mDrawState!=null)
            return mDrawState.getPenWidth();
        else
            return 30;
    }

    public void setPenColor(int color){
        // Unlike setPenWidth there is no null check here, so setPenState must have run first.
        mDrawState.setPenColor(color);
    }

    public Bitmap generateBrushBitmap() {
        Bitmap bitmap=null;
        do{
            if(mGroundBitmap == null || mPathBitmap == null){
                break;
            }
            // The copy is mutable, so it can be drawn on, and keeps the ground's size and config.
            // With an 800 by 600 ground, the result is 800 by 600 with the layer drawn from its
            // top-left corner.
            bitmap=mGroundBitmap.copy(mGroundBitmap.getConfig(), true);
            Paint paint=new Paint();
            Canvas cavas=new Canvas(bitmap);
            cavas.drawBitmap(mGroundBitmap,0, 0, paint);
            cavas.drawBitmap(mPathBitmap,0, 0, paint);
        }while(false);

        // Null when init never received a bitmap.
        return bitmap;
    }

}
