/*
 * Records mono 16-bit microphone audio at 44100 Hz. While recording, a Timer runs a VisualizerTask
 * every intervalMs to read one buffer and drive the registered views and callback. startRecording
 * must follow construction and come before stopRecording. stopRecording cancels the timer, stops
 * capture and redraws each view at zero. The task reads the recording flag on the timer thread.
 */
package app.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.wellelin.smartlight.Recorder.VisualizerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class AudioVisualizer {
    public int intervalMs = 100;
    public boolean recording;
    public int bufferSize;
    public VisualizerCallback listener;
    public List<VisualizerView> visualizers = new ArrayList<>();
    public Timer timer;
    public AudioRecord audioRecord;
    public AudioVisualizer() {
        int minimumBufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minimumBufferSize);
        if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
            // bufferSize is set only when the recorder reaches the initialized state, and
            // otherwise keeps its default of 0.
            bufferSize = minimumBufferSize;
        }
    }

    public void startRecording() {
        // A new Timer is made on each start because a cancelled Timer cannot schedule tasks again.
        timer = new Timer();
        audioRecord.startRecording();
        recording = true;
        byte[] buffer = new byte[bufferSize];
        // The first run happens at once, then repeats every intervalMs, which is 100 ms by
        // default.
        timer.schedule(new VisualizerTask(this, buffer), 0, intervalMs);
    }

    public interface VisualizerCallback {
    }

    public void setVisualizerCallback(VisualizerCallback callback) {
        listener = callback;
    }

    public void addVisualizer(VisualizerView visualizerView) {
        visualizers.add(visualizerView);
    }

    public void release() {
        audioRecord.release();
    }

    public void stopRecording() {
        recording = false;
        timer.cancel();
        audioRecord.stop();
        if (visualizers != null && !visualizers.isEmpty()) {
            for (int i = 0; i < visualizers.size(); i++) {
                visualizers.get(i).drawVisualizer(0);
            }
        }

    }
}
