/*
 * Timer task that reads one buffer of microphone bytes and reduces it to an average absolute byte
 * value. It passes that average minus 34 to every visualizer view. It turns the main activity's
 * torch on when the average is above 34 and off otherwise. Once recording is false, it stops the
 * recorder instead.
 */
package app.recorder;

import com.wellelin.smartlight.Activities.MainActivity;

import java.util.TimerTask;

public class VisualizerTask extends TimerTask {
    public final AudioVisualizer visualizer;
    public final byte[] buffer;

    public VisualizerTask(AudioVisualizer visualizer, byte[] buffer) {
        this.visualizer = visualizer;
        this.buffer = buffer;
    }

    @Override
    public void run() {
        if (visualizer.recording) {

            visualizer.audioRecord.read(buffer, 0, visualizer.bufferSize);
            int amplitude = 0;
            for (int i = 0; i < visualizer.bufferSize; i++) {
                // This sums raw bytes, not 16-bit samples, so each term is between 0 and 128. For
                // example, bytes 10 and -50 add 60.
                amplitude += Math.abs(buffer[i]);
            }
            int average = amplitude / visualizer.bufferSize;
            amplitude = (average - 34);
            if (visualizer.visualizers != null && !visualizer.visualizers.isEmpty()) {
                for (int i = 0; i < visualizer.visualizers.size(); i++) {
                    visualizer.visualizers.get(i).drawVisualizer(amplitude);
                }
            }
            AudioVisualizer.VisualizerCallback callback = visualizer.listener;
            if (callback != null) {
                // The callback must be a MainActivityVisualizerCallback, or this cast throws
                // ClassCastException.
                MainActivity mainActivity = ((MainActivity.MainActivityVisualizerCallback) callback).mainActivity;
                if (average > 34) {
                    MainActivity.turnTorchOnFor(mainActivity);
                } else {
                    MainActivity.turnTorchOffFor(mainActivity);
                }
            }
        } else {
            visualizer.audioRecord.stop();
        }
    }
}
