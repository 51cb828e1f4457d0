/*
 * Shows the output of logcat -d in a text view, refreshed on every resume. onCreateView keeps the
 * text view. onResume runs readLog on the main thread, which starts the process, reads its output
 * line by line to the end and returns it as one string.
 */
package be.zaldara.beaconapp.log;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import be.zaldara.beaconapp.R;

/**
 * The tab "Log": the app's own log, read from logcat each time the tab opens.
 */
public class LogFragment extends Fragment {

    private TextView textView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.log_fragment, container, false);
        textView = (TextView) view.findViewById(R.id.textView);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        textView.setText(readLog());
    }

    private static String readLog() {
        StringBuilder log = new StringBuilder();
        try {
            // With -d, logcat dumps the log held so far and exits, so the read loop reaches the
            // end of the stream instead of waiting for new lines.
            Process process = Runtime.getRuntime().exec(new String[] {"logcat", "-d"});
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    log.append(line).append('\n');
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            // On failure the text read so far, possibly empty, is returned.
            Log.e("LogFragment", "Unable to read the log", e);
        }
        return log.toString();
    }
}
