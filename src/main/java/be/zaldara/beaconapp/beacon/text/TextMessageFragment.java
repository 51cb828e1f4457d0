package be.zaldara.beaconapp.beacon.text;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.zaldara.beaconapp.R;
import be.zaldara.beaconapp.beacon.BeaconFragment;

/**
 * Shows the message of a text message content under the title that was set.
 */
public class TextMessageFragment extends BeaconFragment {

    private String title;
    private TextMessageContent content;
    private TextView textView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.text_message_content_fragment, container, false);
        textView = (TextView) view.findViewById(R.id.textView);
        showContent();
        return view;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Shows the message now if the view exists, else once it is created.
     */
    public void setContent(TextMessageContent content) {
        this.content = content;
        showContent();
    }

    private void showContent() {
        if (textView != null && content != null) {
            textView.setText(content.getMessage());
        }
    }

    @Override
    public String getNavigationTitle() {
        return title;
    }

    @Override
    public String getNavigationTitleImageUrl() {
        return null;
    }
}
