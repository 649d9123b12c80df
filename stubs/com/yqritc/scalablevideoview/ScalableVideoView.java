// Stand-in for ScalableVideoView (com.yqritc.scalablevideoview, not served): a TextureView that plays a video through a MediaPlayer, without the scaling modes.
package com.yqritc.scalablevideoview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * Plays one data source on this view's surface. The MediaPlayer is created on first use and
 * released when the view leaves its window.
 */
public class ScalableVideoView extends TextureView {
    private MediaPlayer player;
    private Surface surface;
    private boolean hasDataSource;
    private boolean prepared;
    private boolean looping;

    public ScalableVideoView(Context context) {
        super(context);
        init();
    }

    public ScalableVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScalableVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSurfaceTextureListener(new SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                surface = new Surface(texture);
                if (player != null) {
                    player.setSurface(surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                if (player != null) {
                    player.setSurface(null);
                }
                if (surface != null) {
                    surface.release();
                    surface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
    }

    private MediaPlayer player() {
        if (player == null) {
            player = new MediaPlayer();
            player.setLooping(looping);
            if (surface != null) {
                player.setSurface(surface);
            }
        }
        return player;
    }

    /** Sets the video to play; a source set before is dropped. Throws IOException when it cannot be opened. */
    public void setDataSource(Context context, Uri uri) throws IOException {
        MediaPlayer mp = player();
        if (hasDataSource) {
            mp.reset();
            mp.setLooping(looping);
            if (surface != null) {
                mp.setSurface(surface);
            }
            hasDataSource = false;
            prepared = false;
        }
        mp.setDataSource(context, uri);
        hasDataSource = true;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        player().setLooping(looping);
    }

    /**
     * Prepares the source in the background and calls the listener when it is ready. Without a
     * source (it failed to open) there is nothing to prepare and the listener is not called.
     */
    public void prepareAsync(MediaPlayer.OnPreparedListener listener) {
        MediaPlayer mp = player();
        if (!hasDataSource) {
            return;
        }
        mp.setOnPreparedListener(ready -> {
            prepared = true;
            if (listener != null) {
                listener.onPrepared(ready);
            }
        });
        prepared = false;
        mp.prepareAsync();
    }

    /** Starts or resumes playback once prepared; before that it does nothing. */
    public void start() {
        if (player != null && prepared && !player.isPlaying()) {
            player.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (player != null) {
            player.release();
            player = null;
        }
        hasDataSource = false;
        prepared = false;
    }
}
