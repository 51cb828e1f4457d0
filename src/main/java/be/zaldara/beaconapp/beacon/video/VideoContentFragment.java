/*
 * Plays a video content's url in a VideoView once both the content and the view exist, in either
 * order. setContent and onCreateView each call showContent, which does nothing until both fields
 * are set. The navigation title is the content's name, or null while no content is set.
 */
package be.zaldara.beaconapp.beacon.video;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import be.zaldara.beaconapp.R;
import be.zaldara.beaconapp.beacon.BeaconFragment;

/**
 * Plays the video of a video content.
 */
public class VideoContentFragment extends BeaconFragment {

    private VideoContent content;
    private VideoView videoView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_content_fragment, container, false);
        videoView = (VideoView) view.findViewById(R.id.videoView);
        showContent();
        return view;
    }

    /**
     * Plays the content now if the view exists, else once it is created.
     */
    public void setContent(VideoContent content) {
        this.content = content;
        showContent();
    }

    private void showContent() {
        if (videoView != null && content != null) {
            videoView.setVideoURI(Uri.parse(content.getUrl()));
            // Playback starts as soon as the URI is set, and again each time onCreateView rebuilds
            // the view for a content already set.
            videoView.start();
        }
    }

    @Override
    public String getNavigationTitle() {
        return content == null ? null : content.getName();
    }

    @Override
    public String getNavigationTitleImageUrl() {
        return null;
    }
}
