package edu.wpi.TeamM.userinterface;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import javafx.animation.Animation;
import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.scene.control.Label;
import javafx.util.Duration;

/**
 * Keeps a label showing the month abbreviation and day, then the hour and minute with AM/PM.
 */
public class Clock {
  /**
   * The text is set at time zero of every one-second cycle. The label fills immediately and a new
   * minute shows within a second.
   */
  public void clockUpdater(Label clockLabel) {

    // Set the probe frequency to 1 second
    final Duration PROBE_FREQUENCY = Duration.seconds(1);

    // Format the current time as "MMM d   h:mm a"
    final SimpleDateFormat formatter = new SimpleDateFormat("MMM d   h:mm a");

    // Create a timeline for the clock
    final Timeline timeline =
        new Timeline(
            new KeyFrame(
                Duration.ZERO, // Initial delay
                // Update the clockLabel text with the current time
                e -> clockLabel.setText(formatter.format(Calendar.getInstance().getTime()))),
            new KeyFrame(PROBE_FREQUENCY) // Subsequent updates according to PROBE_FREQUENCY

            );

    // Make the timeline run indefinitely
    timeline.setCycleCount(Animation.INDEFINITE);
    // Start the timeline
    timeline.play();
  }
}
