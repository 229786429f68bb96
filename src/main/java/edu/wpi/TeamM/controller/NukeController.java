package edu.wpi.TeamM.controller;

import edu.wpi.TeamM.Mapp;
import edu.wpi.TeamM.database.DatabaseFacade;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.concurrent.atomic.AtomicInteger;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.util.Duration;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.LineEvent;

/** Allows admins to cancel their nuke over the database */
public class NukeController {
  @FXML private Label countdownTimer;
  private Clip clip;
  private Timeline timeline;

  /** Plays audio and countdowns on a timer from a certain value */
  @FXML
  private void initialize() {
    // Used if the audio fails to load. The countdown then still runs for 13 s, and the tables are
    // still dropped at the end.
    int time = 13000;
    try {
      // Loads audio clip
      clip = AudioSystem.getClip();
      InputStream audioSrc = Mapp.class.getResourceAsStream("fun/nuke.wav");
      InputStream audioBuffer = new BufferedInputStream(audioSrc);
      AudioInputStream inputStream = AudioSystem.getAudioInputStream(audioBuffer);
      clip.open(inputStream);
      // Remove 5.7 seconds from length, so we visually countdown to 0 at the same time as audio
      // finishes
      time = (int) (clip.getMicrosecondLength() / 1000) - 5700;

      // set clip to 75% volume
      FloatControl volume = (FloatControl) clip.getControl(FloatControl.Type.MASTER_GAIN);
      float range = volume.getMaximum() - volume.getMinimum();
      // MASTER_GAIN is in decibels, so this is 75% of the dB range, not of loudness. With -80 to 6
      // dB the gain is 0.75 × 86 − 80 = −15.5 dB.
      float gain = (range * 0.75f) + volume.getMinimum();
      volume.setValue(gain);
      // Releases the audio line once the clip stops, by cancelDelete or at its end.
      clip.addLineListener(event -> { if (event.getType() == LineEvent.Type.STOP) clip.close(); });
      clip.start();
    } catch (Exception e) {
      e.printStackTrace();
    }
    timeline = new Timeline();
    // The timer value is formatted as milliseconds. Seconds wrap at 60, so for example 12345 shows
    // "12.34".
    SimpleDateFormat formatFirst = new SimpleDateFormat("ss.");
    // Three-digit milliseconds, cut to hundredths below
    SimpleDateFormat formatSecond = new SimpleDateFormat("SSS");
    // A holder object, because the lambda below cannot reassign a local int.
    AtomicInteger timer = new AtomicInteger(time);
    timeline
        .getKeyFrames()
        .add(
            new KeyFrame(
                Duration.millis(10),
                actionEvent -> {
                  timer.addAndGet(-10);
                  countdownTimer.setText(
                      formatFirst.format(timer) + formatSecond.format(timer).substring(0, 2));
                }));
    // The count is one 10 ms frame per 10 ms of time, for example 1300 frames for 13000.
    timeline.setCycleCount(time / 10);
    timeline.playFromStart();
    // onFinished fires only when the timeline ends on its own. Calling stop() in cancelDelete
    // skips it, and with it the drop.
    timeline.setOnFinished(
        event -> {
          countdownTimer.setText("00.00");
          /*
           Launches the nuke over the database and prints 'GOODBYE DATABASE' once its complete
          */
          DatabaseFacade.dropAllTables("I_UNDERSTAND_ALL_DATA_WILL_BE_LOST");
          System.out.println("GOODBYE DATABASE");
        });
  }

  /** Cancels the execution dropping the database and stops the audio */
  @FXML
  private void cancelDelete(ActionEvent actionEvent) {
    // clip is null if AudioSystem.getClip threw in initialize.
    if (clip != null) clip.stop();
    if (timeline != null) {
      timeline.stop();
      System.out.println("NUKE CANCELLED");
    }
    Mapp.loadFXMLHelper("views/UpdateDatabase.fxml");
  }
}
