/*
 * Shows a camera preview on a GLES 2.0 surface that a CameraMtkRenderer draws, and nearly every
 * public method hands its work to that renderer. createRender must run before any of those
 * methods, because mRender stays null until then. The renderer redraws only when asked. initRender
 * restarts the GL thread so a new preview size, rotation and flip take effect. Each surface size
 * change is passed on as the view's current width and height.
 */
package cn.garrilix.sdkdemo.widgets;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import cn.garrilix.lib.livefilter.AbsCameraRender;
import cn.garrilix.lib.livefilter.GLImageViewportHelper;
import cn.garrilix.lib.livefilter.LiveFilterInfo;
import cn.garrilix.lib.statistics.LogStoreUtils;

public class CameraMtkGLSurfaceView extends GLSurfaceView {
    private final String TAG = getClass().getSimpleName();

    private static final boolean DEBUG = false;

    private Context mContext;
    private CameraMtkRenderer mRender;

    public CameraMtkGLSurfaceView(Context context) {
        super(context);

        mContext = context;
        // The client version must be set before setRenderer, so it is done in each constructor.
        setEGLContextClientVersion(2);
    }

    public CameraMtkGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        setEGLContextClientVersion(2);
    }

    @Override
    public void onResume() {
        // onResume can run before createRender has made a renderer. When a renderer exists, it is
        // refreshed before the GL thread resumes.
        if (mRender != null) {
            mRender.refresh();
        }
        super.onResume();
    }

    @Override
    public void setRenderer(Renderer renderer) {
        super.setRenderer(renderer);
        // GLSurfaceView takes a render mode only after setRenderer has started its GL thread, so
        // this must follow super.setRenderer. Frames are then drawn only when a redraw is
        // requested.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public void createRender(boolean useGPUDetect) {
        mRender = new CameraMtkRenderer(mContext, this, useGPUDetect);
        setRenderer(mRender);
    }

    public void setOnFpsListener(AbsCameraRender.OnFpsListener onFpsLister) {
        mRender.setOnFpsListener(onFpsLister);
    }

    public void initRender(int previewWidth, int previewHeight, int degrees, boolean flipt) {
        mRender.init(previewWidth, previewHeight, degrees, flipt);

        // restart the GL thread so the renderer picks up the new preview setup
        onPause();
        onResume();
    }

    public void resetViewSize(int width, int height) {
        mRender.resetViewSize(width, height);
    }

    public void setImageType(GLImageViewportHelper.ImageType type) {
        mRender.setImageType(type);
    }

    public void setFilter(String filterLabel) {
        LogStoreUtils.storeData("LiveFilter: " + filterLabel);

        mRender.setFilterAsync(filterLabel);
    }

    public LiveFilterInfo getFitlerInfo() {
        return mRender.getFilterInfo();
    }

    public SurfaceTexture getSurfaceTexture() {
        return mRender.getSurfaceTexture();
    }

    public void setObserver(CameraMtkRenderer.Observer observer) {
        mRender.setObserver(observer);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        super.surfaceChanged(holder, format, w, h);

        // The view's own size is passed rather than w and h, so the renderer's viewport follows
        // the layout.
        resetViewSize(getWidth(), getHeight());
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);
    }
}
