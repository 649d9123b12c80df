/*
 * Plays a looping raw video resource as a background. The view is found in onCreateView, and
 * onActivityCreated sets the source and prepares it asynchronously. Playback starts once
 * preparation completes. videoPrepared records that completion, so onResume restarts playback only
 * for a player that is ready.
 */
package br.com.ralnolor.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import br.com.ralnolor.R;

import com.yqritc.scalablevideoview.ScalableVideoView;

import java.io.IOException;

public class LoginVideoBackgroundFragment extends Fragment {
    private ScalableVideoView videoView;
    private boolean videoPrepared;

    public LoginVideoBackgroundFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            Context context = requireContext();
            // The android.resource URI form addresses the raw resource by its integer id inside
            // this app's package.
            String path = "android.resource://" + context.getPackageName() + "/" + R.raw.landing_screen;
            videoView.setDataSource(context, Uri.parse(path));
        } catch (IOException e) {
            Log.e("Ralnolor#VideoBackground", "Couldn't load the login video background");
        }
        videoView.setLooping(true);
        // Reset before prepareAsync so that onResume does not call start on a player that is still
        // preparing.
        videoPrepared = false;
        videoView.prepareAsync(this::startVideoPlayback);
    }

    /**
     * Runs as the preparation callback. The MediaPlayer argument is unused, and playback goes
     * through videoView instead.
     */
    private void startVideoPlayback(MediaPlayer mp) {
        videoPrepared = true;
        videoView.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_video_background, container, false);
        videoView = view.findViewById(R.id.video_view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoPrepared) {
            videoView.start();
        }
    }
}
